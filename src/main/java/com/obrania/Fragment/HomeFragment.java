/*
 * Loads the home screen from two independent POSTs on one queue: banners go into the ViewPager and
 * services into the list. This happens every time the view is created, including when the user
 * comes back from a screen opened over it. A shared error listener and a counting finish listener
 * keep the dialog and the queue in step. Taps on services call openService, which opens
 * CarFragment through MainActivity.
 */
package com.obrania.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obrania.Activity.MainActivity;
import com.obrania.Adapter.HomeBannerAdapter;
import com.obrania.Adapter.ServiceAdapter;
import com.obrania.Constant.HitUrl;
import com.obrania.Dialog.LoadingDialog;
import com.obrania.Model.HomeSlider;
import com.obrania.Model.ServicesModel;
import com.obrania.R;

import org.json.JSONObject;

/**
 * Home screen: the banners from HitUrl.Sliders and the services from HitUrl.SERVICES. Tapping a
 * service lists its car types in CarFragment.
 */
public class HomeFragment extends Fragment {
    ViewPager viewPager;
    RecyclerView rv_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        rv_list = view.findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Set here because every screen shares the activity's toolbar, and coming back from the
        // back stack rebuilds this view.
        MainActivity.toolbar_title.setText(R.string.app_name);
        LoadingDialog.showLoadingDialog(getContext(), "Please Wait...");
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        // The queue is stopped once both of its requests have finished.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            // Counts failures as well as successes, since the finish listener runs for each
            // request either way. The 2 below must match the number of requests added to this
            // queue.
            int finished;

            @Override
            public void onRequestFinished(Request<Object> request) {
                if (++finished == 2) {
                    requestQueue.stop();
                }
            }
        });
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, HitUrl.Sliders, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Banners are shown only for a successful answer with data; any other
                        // answer leaves the pager empty and shows no message.
                        HomeSlider homeSlider = new Gson().fromJson(response.toString(), HomeSlider.class);
                        if (homeSlider.isSuccess() && homeSlider.getData() != null) {
                            viewPager.setAdapter(new HomeBannerAdapter(getContext(), homeSlider.getData()));
                        }
                    }
                }, errorListener));
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, HitUrl.SERVICES, new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // On success only the services answer closes the dialog; the banners may
                        // still be loading.
                        LoadingDialog.cancelLoading();
                        ServicesModel servicesModel = new Gson().fromJson(response.toString(), ServicesModel.class);
                        if (servicesModel.isSuccess() && servicesModel.getData() != null) {
                            rv_list.setAdapter(new ServiceAdapter(servicesModel.getData(), getContext(), HomeFragment.this));
                        } else {
                            // An unsuccessful answer, or one without data, shows the server's
                            // message and leaves the list with no adapter.
                            Toast.makeText(getContext(), servicesModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorListener));
        return view;
    }

    /**
     * Shared by both requests; it closes the dialog but leaves stopping the queue to the finish
     * counter.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.i("error", "Error:" + error.toString());
            LoadingDialog.cancelLoading();
        }
    };

    /**
     * Lists the car types of the service with this id, on the back stack.
     */
    public void openService(int serviceId) {
        // The cast below needs this fragment to be hosted by MainActivity. The service id is
        // stored under the key "carId".
        CarFragment carFragment = new CarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("carId", serviceId);
        carFragment.setArguments(bundle);
        ((MainActivity) getActivity()).open(carFragment);
    }
}
