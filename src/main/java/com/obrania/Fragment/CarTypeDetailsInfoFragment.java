/*
 * Shows the name, description and banner of one car passed in as the serializable argument
 * "CarListingInfo". onCreateView inflates the layout, binds the three views and sets the car-info
 * title, then init fills the views from the argument. The description is rendered as HTML, and the
 * banner is loaded by Glide from the image storage prefix plus the car's image path. Detaching
 * puts the car-list title back in the shared toolbar.
 */
package com.obrania.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.Activity.MainActivity;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.CarModel;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class CarTypeDetailsInfoFragment extends Fragment {

    private View mView;
    private Context context;
    LinearLayoutManager linearLayoutManager;

    private TextView tv_description;
    private TextView tv_name;
    ImageView iv_banner, iv_banner1;
    private String description, carName;
    private TextView tv_rupes;

    List<CarModel.DataBean> listingModels;
    private CarModel.DataBean listingDetailsInfo;
    private String st_banner;
    SessionSharePref sessionSharePref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionSharePref = new SessionSharePref(getContext());
        mView = inflater.inflate(R.layout.fragment_car_details_info, container, false);
        listingModels = new ArrayList<>();


        tv_name = mView.findViewById(R.id.tv_name);
        tv_description = mView.findViewById(R.id.tv_description);
        iv_banner = mView.findViewById(R.id.iv_banner);

        getActivity().setTitle(R.string.carInfo);
        MainActivity.toolbar_title.setText(R.string.carInfo);

        init();

        return mView;

    }


    public void init() {
        // The argument must be present and hold a CarModel.DataBean, or the cast or the calls
        // below fail.
        listingDetailsInfo = (CarModel.DataBean) getArguments().getSerializable("CarListingInfo");

        // The name must not be null, since it is split below.
        carName = listingDetailsInfo.getName();
        // A missing description becomes an empty string, so the view is cleared rather than given
        // null.
        if (listingDetailsInfo.getDescription() != null) {

            description = listingDetailsInfo.getDescription();
        } else {
            description = "";
        }

        // A relative path, joined to BASEURL_IMAGE when the image is loaded.
        st_banner = listingDetailsInfo.getImage();
        // Capitalises the first letter of each space-separated word, e.g. "swift dzire" becomes
        // "Swift Dzire " with a trailing space. Empty words, from a double space or an empty name,
        // are skipped.
        String[] words = carName.split(" ");
        StringBuilder ret = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            // toUpperCase uses the device's default locale.
            ret.append(word.substring(0, 1).toUpperCase());
            ret.append(word.substring(1));
            ret.append(" ");
        }
        tv_name.setText(ret.toString());
        // HTML tags in the description are shown as styled text, not as markup.
        tv_description.setText(Html.fromHtml(description));
        iv_banner.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(HitUrl.BASEURL_IMAGE + st_banner)
                .into(iv_banner);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MainActivity.toolbar_title.setText(R.string.selectYourCar);
    }
}
