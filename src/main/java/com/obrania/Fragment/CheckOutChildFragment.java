/*
 * Shows one car, passed as the serializable argument "CarListingInfo", under a heading with its
 * name. onCreateView inflates checkout_fragment, initView binds its views and calls init, which
 * sets the car-type label from the car's name and hands the car to a CarNameNumberAdapter for the
 * recycler.
 */
package com.obrania.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrania.Adapter.CarNameNumberAdapter;
import com.obrania.Model.CarModel;
import com.obrania.R;

public class CheckOutChildFragment extends Fragment {

    private View mView;
    private TextView tv_loading,tv_carType;
    private LinearLayout ll_list,ll_recycler;
    private RecyclerView rv_list;
    private ScrollView sv_recycler;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.checkout_fragment, container, false);

        initView(mView);
        return mView;
    }

    private void initView(View mView) {

        tv_loading = mView.findViewById(R.id.tv_loading);
        rv_list = mView.findViewById(R.id.rv_list);
        ll_list = mView.findViewById(R.id.ll_list);
        tv_carType = mView.findViewById(R.id.tv_carType);
        ll_recycler = mView.findViewById(R.id.ll_recycler);
        sv_recycler = mView.findViewById(R.id.sv_recycler);


        init();
    }

    private void init() {
        // The argument must be present and hold a CarModel.DataBean; otherwise the cast or the
        // calls below fail.
        CarModel.DataBean s = ( CarModel.DataBean) getArguments().getSerializable("CarListingInfo");

        tv_carType.setText(s.getName());
        setup(s);

    }


    private void setup(CarModel.DataBean s) {
        // The adapter is given this one car rather than a list.
        CarNameNumberAdapter carNameNumberAdapter = new CarNameNumberAdapter(getContext(),s);
        rv_list.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off, so the list does not scroll on its own inside a
        // scrolling parent.
        rv_list.setNestedScrollingEnabled(false);
        rv_list.setAdapter(carNameNumberAdapter);
    }
}
