/*
 * Shows the user's booking history. Each time the view is created, it posts the stored user id to
 * the history endpoint. If the reply reports success and holds at least one entry, the list is
 * filled through HistoryBookingAdapter; otherwise the list is hidden and the empty text is shown
 * with the server message. setUserVisibleHint detaches and reattaches the fragment whenever it
 * becomes visible, which rebuilds the view and so sends the request again.
 */
package com.obrania.Fragment;

import android.app.ProgressDialog;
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
import com.obrania.Adapter.HistoryBookingAdapter;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.HistoryBookingModel;
import com.obrania.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HistoryFragment extends Fragment
{
    RecyclerView rv_list;
    HistoryBookingAdapter historyBookingAdapter;
    LinearLayoutManager linearLayoutManager;
    LinearLayout ll_wish;
    SessionSharePref sessionSharePref;
    TextView tv_data;
    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The views and the session are bound before sendHistoryRequest runs, because its
        // callbacks write into tv_data, ll_wish and rv_list.
        View view = inflater.inflate(R.layout.fragment_ongoing, container, false);
        rv_list = view.findViewById(R.id.rv_list);
        ll_wish = view.findViewById(R.id.ll_wish);
        tv_data = view.findViewById(R.id.tv_data);
        sessionSharePref = new SessionSharePref(getContext());
        MainActivity.toolbar_title.setText(R.string.history);
        sendHistoryRequest();
        return view;
    }

    /**
     * The map holds only the user id, so it is wrapped directly in a JSONObject without the Gson
     * round trip used for orders.
     */
    private void sendHistoryRequest() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Each call has its own queue, stopped once the request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        String url = HitUrl.HISTORY;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", sessionSharePref.getUserDetails().get(SessionSharePref.KEY_USER_ID));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        requestQueue.stop();
                        Log.wtf("response", response.toString());
                        try {
                            HistoryBookingModel historyModel = new Gson().fromJson(response.toString(), HistoryBookingModel.class);
                            String msg = historyModel.getMessage();
                            // A successful reply with null or empty data is treated the same as a
                            // failure and shows the empty state.
                            if (historyModel.isSuccess() && historyModel.getData() != null && historyModel.getData().size() > 0) {
                                tv_data.setVisibility(View.GONE);
                                ll_wish.setVisibility(View.VISIBLE);
                                // A new adapter and layout manager are built on every successful
                                // reply, so a reload replaces the previous list entirely; nested
                                // scrolling is turned off for the list.
                                historyBookingAdapter = new HistoryBookingAdapter(historyModel.getData(), getContext(), HistoryFragment.this);
                                rv_list.setHasFixedSize(true);
                                linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                                rv_list.setLayoutManager(linearLayoutManager);
                                rv_list.setNestedScrollingEnabled(false);
                                rv_list.setAdapter(historyBookingAdapter);
                            } else {
                                // In the empty state the list container is hidden and the text
                                // shown, along with the server's message.
                                ll_wish.setVisibility(View.GONE);
                                tv_data.setVisibility(View.VISIBLE);
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Exceptions while mapping the reply are only printed, so the views
                            // keep whatever visibility they had.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog is closed and the queue stopped,
                        // but no message is shown and the views are left unchanged.
                        Log.i("error", "Error:" + error.toString());
                        progressDialog.dismiss();
                        requestQueue.stop();
                    }
                }
        );
        requestQueue.add(jsonObjectRequest);
    }

    // Re-attaches the fragment when it becomes visible so the history is reloaded
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Detaching and attaching in one transaction destroys and recreates the view, which
            // calls onCreateView and so runs sendHistoryRequest again.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
