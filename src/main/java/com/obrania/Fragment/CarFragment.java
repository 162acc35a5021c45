/*
 * Shows the cars available for one car type and leads on to checkout. onCreateView reads the
 * "carId" argument and POSTs it to the car endpoint; a successful reply with data replaces the
 * application-wide myProducts list and attaches a CarTypeAdapter, while any other reply shows the
 * coming-soon panel and the server's message. The checkout button later walks myProducts and acts
 * on the first entry with a positive quantity. The shared toolbar title is set on view creation,
 * on resume and on detach.
 */
package com.obrania.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obrania.Activity.MainActivity;
import com.obrania.Adapter.CarTypeAdapter;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.ProductControllerAdd;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.CarModel;
import com.obrania.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CarFragment extends Fragment {
    private View mView;
    LinearLayoutManager linearLayoutManager;
    CarTypeAdapter carTypeAdapter;
    private List<CarModel.DataBean> list;
    RecyclerView rv_list;
    LinearLayout ll_checkout, ll_commingSoon;
    SessionSharePref sessionSharePref;
    private String userId;
    TextView tv_loading;
    /**
     * Taken from the "carId" argument and sent as the request id.
     */
    Integer carTypeId;
    NestedScrollView nsv_recycler;
    Button btn_checkout;
    CarModel carModel;
    //cart count
    int cartSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout holds the list, the checkout bar and the coming-soon panel, whose
        // visibility the reply decides.
        mView = inflater.inflate(R.layout.common_recycler_view, container, false);
        sessionSharePref = new SessionSharePref(getContext());
        tv_loading = mView.findViewById(R.id.tv_loading);
        rv_list = mView.findViewById(R.id.rv_list);
        ll_checkout = mView.findViewById(R.id.ll_checkout);
        btn_checkout = mView.findViewById(R.id.btn_checkout);
        ll_commingSoon = mView.findViewById(R.id.ll_commingSoon);
        nsv_recycler = mView.findViewById(R.id.nsv_recycler);


        //set cart count
        cartSize = ((ProductControllerAdd) getActivity().getApplicationContext()).getCart().getCartSize();
        MainActivity.toolbar_title.setText(R.string.selectYourCar);
        // getInt gives 0 when "carId" is missing; getArguments must not return null here.
        carTypeId = getArguments().getInt("carId");
        // Called from onCreateView, so the list is fetched again each time the view is recreated,
        // such as on returning from the back stack.
        sendCarTypeRequest();


        btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so it is the list stored by the latest successful car
                // request.
                list = ProductControllerAdd.instance.myProducts;
                // Example with quantities 0, 2, 5: the first entry shows the car-detail toast, the
                // second passes and leads to checkout or the login toast, and the loop stops, so 5
                // is never checked. With every quantity zero or below, one toast shows per entry
                // and nothing else happens; an empty list does nothing.
                for (CarModel.DataBean s : list) {
                    if (s.getProductQuantity() <= 0) {
                        Toast toast = Toast.makeText(getContext(), "Please Give Car Detail.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        continue;
                    } else {
                        if (sessionSharePref.isLoggedIn()) {
                            CheckOutFragment cartFragment = new CheckOutFragment();
                            FragmentManager fragmentManager = getFragmentManager();
                            // Replaces the content of R.id.frame and adds the step to the back
                            // stack so Back returns here.
                            fragmentManager.beginTransaction().replace(R.id.frame, cartFragment, "tag").addToBackStack(null).commit();
                        } else {
                            Toast toast = Toast.makeText(getContext(), "Please Login First", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        // Stops after the first entry with a positive quantity whether or not the
                        // user is logged in.
                        break;
                    }
                }
            }
        });
        return mView;
    }

    private void sendCarTypeRequest() {

        // Local to this call and dismissed in both the success and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // A new RequestQueue is created for every call, and stopped once the request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        String url = HitUrl.CAR_TYPE;
        final HashMap<String, Object> params = new HashMap<>();
        // The body sent is {"id": carTypeId}.
        params.put("id", carTypeId);
        Log.wtf("CarRequest", params.toString());
        // The map becomes the JSON request body.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first so the dialog goes away even if parsing below fails.
                        progressDialog.dismiss();
                        requestQueue.stop();
                        Log.wtf("response", response.toString());
                        try {
                            Gson gson = new Gson();
                            // Gson maps the whole reply onto CarModel; fields absent from the JSON
                            // keep their defaults.
                            carModel = gson.fromJson(response.toString(), CarModel.class);
                            String message = carModel.getMessage();
                            boolean success = carModel.isSuccess();
                            // Both the success flag and a non-null data list are needed; an empty
                            // list still passes and shows an empty list with the checkout bar.
                            if (success && carModel.getData() != null) {
                                // Replaces the shared list that the checkout button reads.
                                ProductControllerAdd.instance.myProducts = carModel.getData();
                                carTypeAdapter = new CarTypeAdapter(getContext(),CarFragment.this);
                                rv_list.setHasFixedSize(true);
                                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                rv_list.setLayoutManager(linearLayoutManager);
                                // The list sits inside nsv_recycler, so the outer view does the
                                // scrolling.
                                rv_list.setNestedScrollingEnabled(false);
                                rv_list.setAdapter(carTypeAdapter);
                                nsv_recycler.setVisibility(View.VISIBLE);
                                ll_checkout.setVisibility(View.VISIBLE);
                                ll_commingSoon.setVisibility(View.GONE);
                            } else {
                                nsv_recycler.setVisibility(View.GONE);
                                ll_checkout.setVisibility(View.GONE);
                                ll_commingSoon.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", "Error:" + error.toString());
                progressDialog.dismiss();
                requestQueue.stop();
                // A screen left before the answer has no context to show a toast in.
                if (getContext() == null) {
                    return;
                }
                // Checked in this order; a VolleyError of none of these types shows no toast.
                if (error instanceof NetworkError) {
                    Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(getContext(), "The server could not be found. Please try again after some time!!", Toast.LENGTH_LONG).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof ParseError) {
                    Toast.makeText(getContext(), "Parsing error! Please try again after some time!!", Toast.LENGTH_LONG).show();
                } else if (error instanceof NoConnectionError) {
                    Toast.makeText(getContext(), "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getContext(), "Connection TimeOut! Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        });
        requestQueue.add(jsonRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        //set cart count
        cartSize = ((ProductControllerAdd) getActivity().getApplicationContext()).getCart().getCartSize();
        getActivity().setTitle(R.string.selectYourCar);
        MainActivity.toolbar_title.setText(R.string.selectYourCar);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the car-list title when the fragment leaves its activity.
        MainActivity.toolbar_title.setText(R.string.selectYourCar);
    }
}
