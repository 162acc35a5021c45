/*
 * Pages through banner images in a ViewPager, one page per HomeSlider.DataBean, and loads each
 * image with Glide from the image base URL plus the item's image path.
 */
package com.obrania.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.Constant.HitUrl;
import com.obrania.Model.HomeSlider;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends PagerAdapter {
    Context context;
    private List<HomeSlider.DataBean> list = new ArrayList<>();
    LayoutInflater layoutInflater;

    public HomeBannerAdapter(Context context, List<HomeSlider.DataBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching to the container, because instantiateItem adds it itself just
        // below.
        View itemView = layoutInflater.inflate(R.layout.item_banner, container, false);
        final ImageView imageView = itemView.findViewById(R.id.imageView);
        final TextView tvSlider_content = itemView.findViewById(R.id.tv_slider_content);

        Glide.with(context).load(HitUrl.BASEURL_IMAGE+list.get(position).getImage()).into(imageView);
        container.addView(itemView);
        // The inflated view itself is the page key, which is why isViewFromObject compares the two
        // by identity.
        return itemView;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of item_banner to be a LinearLayout; any other root type
        // would throw ClassCastException when a page is dropped.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
