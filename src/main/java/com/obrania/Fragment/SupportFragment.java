/*
 * Shows a support screen. When its view is created it sets the shared toolbar title, then POSTs to
 * the support endpoint. It fills an HTML web view and a tappable phone number from the first data
 * entry of the reply. A non-cancelable progress dialog stays up until the success or error
 * listener runs, and each listener dismisses it and stops the per-call request queue. A share icon
 * separately sends a plain-text share intent.
 */
package com.obrania.Fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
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
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.SupportModel;
import com.obrania.R;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class SupportFragment extends Fragment {

    private Context context;
    private View mView;
    private TextView tv_number, tv_description;
    LinearLayout ll_wish;
    ImageView iv_share;
    SessionSharePref sessionSharePref;
    WebView webView;
    LinearLayoutManager linearLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sessionSharePref = new SessionSharePref(getContext());
        mView = inflater.inflate(R.layout.fragment_support, container, false);
        tv_number = mView.findViewById(R.id.tv_number);
        tv_description = mView.findViewById(R.id.tv_description);
        ll_wish = mView.findViewById(R.id.ll_wish);
        iv_share = mView.findViewById(R.id.iv_share);
        webView = mView.findViewById(R.id.webView);
        // Writes to a static view owned by MainActivity, so that field must already be set by the
        // hosting activity or this line throws.
        MainActivity.toolbar_title.setText(R.string.support);
        // Called only after every view field is bound, because the response callback writes to
        // those fields.
        sendSupportRequest();

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A bare ACTION_SEND with type text/plain lets the system offer any app that
                // accepts shared text; no chooser is built here.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Look at this Car Deke Dekho app! https://play.google.com/store/apps/details?id=com.obrania");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        return mView;
    }

    private void sendSupportRequest() {
        // The dialog is made non-cancelable so it closes only when one of the two listeners below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // A new request queue is built on every call rather than shared, and stopped once its
        // request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        String url = HitUrl.SUPPORT;
        HashMap<String, String> hashMap = new HashMap<>();
        // An empty map produces the body {}, so the POST carries no parameters.
        JSONObject jsonRequest = new JSONObject(hashMap);
        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonRequest,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        progressDialog.dismiss();
                        requestQueue.stop();
                        Log.wtf("response", result.toString());
                        try {
                            String message;
                            // The whole reply is mapped onto SupportModel; a malformed reply
                            // throws and is swallowed by the catch below.
                            SupportModel supportModel = new Gson().fromJson(result.toString(), SupportModel.class);
                            message = supportModel.getMessage();
                            // Content is shown only when the success flag is set and the data list
                            // has at least one item, and only item 0 is ever used.
                            if (supportModel.isSuccess() && supportModel.getData() != null && supportModel.getData().size() > 0) {
                                ll_wish.setVisibility(View.VISIBLE);
                                // Concatenating with "" turns a null field into the text "null",
                                // which the checks below treat as missing; for example, a null
                                // value leaves the web view unloaded.
                                String strValues = "" + supportModel.getData().get(0).getValue();
                                String strDisplayName = "" + supportModel.getData().get(0).getDisplayName();
                                if (!strValues.equalsIgnoreCase("null")) {
                                    // JavaScript is enabled before loading so that scripts inside
                                    // the server's HTML can run.
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.loadDataWithBaseURL("", strValues, "text/html", "UTF-8", "");

                                }
                                // A missing display name clears the number text and attaches no
                                // tap handler.
                                if (strDisplayName.equalsIgnoreCase("null")) {
                                    tv_number.setText("");
                                } else {
                                    tv_number.setText(strDisplayName);
                                    tv_number.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The number is taken back from the view and trimmed,
                                            // so " 12345 " becomes "tel:12345"; ACTION_DIAL only
                                            // opens the dialer and does not place the call.
                                            String number = tv_number.getText().toString().trim();
                                            String uri = "tel:" + number.trim();
                                            Intent intent = new Intent(Intent.ACTION_DIAL);
                                            intent.setData(Uri.parse(uri));
                                            getActivity().startActivity(intent);
                                            if (ActivityCompat.checkSelfPermission(getContext(),
                                                    Manifest.permission.CALL_PHONE) !=
                                                    PackageManager.PERMISSION_GRANTED) {
                                                return;
                                            }


                                        }
                                    });
                                }

                            } else {
                                // On failure or empty data, the server's message is shown, the
                                // section is hidden and both texts are cleared.
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                ll_wish.setVisibility(View.GONE);
                                tv_number.setText("");
                                tv_description.setText("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path only logs, dismisses and stops the queue; views keep whatever
                // they showed before.
                Log.i("error", "Error:" + error.toString());
                progressDialog.dismiss();
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

}
