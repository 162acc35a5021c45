/*
 * Lists the logged-in user's ongoing bookings. onCreateView finds the views, sets the shared
 * toolbar title and calls sendOngoingRequest. That method posts the session's user id, then either
 * fills the list or shows the empty view, depending on the answer. Each call builds and stops its
 * own queue, and the list is set up only once an answer with at least one booking arrives.
 */
package com.obrania.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obrania.Activity.MainActivity;
import com.obrania.Adapter.OngoingBookingAdapter;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Dialog.LoadingDialog;
import com.obrania.Model.OnGoingModel;
import com.obrania.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the logged-in user's ongoing bookings, loaded from HitUrl.ONGOING each time the view is
 * created.
 */
public class OngoingFragment extends Fragment
{
    RecyclerView rv_list;
    OngoingBookingAdapter ongoingBookingAdapter;
    LinearLayoutManager linearLayoutManager;
    LinearLayout ll_wish;
    SessionSharePref sessionSharePref;
    TextView tv_data;
    /**
     * Builds the fragment with no arguments.
     */
    public static OngoingFragment newInstance() {
        return new OngoingFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ongoing, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        ll_wish = view.findViewById(R.id.ll_wish);
        tv_data = view.findViewById(R.id.tv_data);
        // Must exist before sendOngoingRequest runs, because that method reads the user id from
        // it.
        sessionSharePref = new SessionSharePref(getContext());
        MainActivity.toolbar_title.setText(R.string.ongoing);
        sendOngoingRequest();
        return view;
    }

    private void sendOngoingRequest() {
        LoadingDialog.showLoadingDialog(getContext(), "Please Wait...");
        // Each call has its own queue, stopped once the request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        String url = HitUrl.ONGOING;
        Map<String, Object> params = new HashMap<>();
        // Sends the session's KEY_USER_ID value under the key "user_id".
        params.put("user_id", sessionSharePref.getUserDetails().get(SessionSharePref.KEY_USER_ID));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog and the queue are closed before parsing, so a parse failure
                        // below does not leave the dialog open.
                        LoadingDialog.cancelLoading();
                        requestQueue.stop();
                        Log.wtf("response", response.toString());
                        try {
                            OnGoingModel onGoingModel = new Gson().fromJson(response.toString(), OnGoingModel.class);
                            // One booking or more shows the list and hides tv_data. A successful
                            // answer with an empty or missing list is treated like a failure:
                            // tv_data is shown along with the server's message.
                            if (onGoingModel.isSuccess() && onGoingModel.getData() != null && onGoingModel.getData().size() > 0) {
                                tv_data.setVisibility(View.GONE);
                                ll_wish.setVisibility(View.VISIBLE);
                                ongoingBookingAdapter = new OngoingBookingAdapter(onGoingModel.getData(), getContext(), OngoingFragment.this);
                                // The layout manager and adapter are set only here, so the list
                                // has neither until a non-empty answer arrives.
                                rv_list.setHasFixedSize(true);
                                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                rv_list.setLayoutManager(linearLayoutManager);
                                rv_list.setAdapter(ongoingBookingAdapter);
                            } else {
                                ll_wish.setVisibility(View.GONE);
                                tv_data.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), onGoingModel.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A Gson failure, or one while building the adapter, is only printed,
                            // and both views keep their earlier visibility.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error logs the error and closes the dialog and the
                        // queue; neither tv_data nor the list is made visible.
                        Log.i("error", "Error:" + error.toString());
                        LoadingDialog.cancelLoading();
                        requestQueue.stop();
                    }
                }
        );
        requestQueue.add(jsonObjectRequest);
    }
}
