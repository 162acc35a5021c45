/*
 * Runs one payment in a WebView in steps that must follow each other. getRSAKey posts the access
 * code and order id to the key URL from the intent, and startPayment encrypts the amount and
 * currency with that key and posts the form into the WebView. The page client then hands the final
 * page's HTML to the JavaScript bridge, which reports the status. All values come from the
 * starting intent's extras, and every request goes through the one queue made in onCreate, which
 * is stopped where the flow ends: on an empty key, an error, or the reported status.
 */
package com.obrania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obrania.Constant.HitUrl;
import com.obrania.Dialog.LoadingDialog;
import com.obrania.Model.OrderModel;
import com.obrania.R;
import com.obrania.Utils.AvenuesParams;
import com.obrania.Utils.Constants;
import com.obrania.Utils.RSAUtility;
import com.obrania.Utils.ServiceUtility;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays for an order on the payment gateway's page: fetches the gateway's RSA key, posts the
 * encrypted amount and currency to Constants.TRANS_URL, reads the status from the page the
 * gateway sends the browser on to, and reports it to HitUrl.PAYMENT_STATUS.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * The order statuses the merchant's response page can state.
     */
    private static final String[] STATUSES = {"Success", "Declined", "Aborted"};
    Intent mainIntent;
    WebView webView;
    /**
     * Shared by the key request and the payment-status request; once stopped it dispatches nothing
     * more, so it is stopped only where the flow ends.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        mainIntent = getIntent();
        webView = findViewById(R.id.webView);
        requestQueue = Volley.newRequestQueue(this);
        getRSAKey();
    }

    private void getRSAKey() {
        LoadingDialog.showLoadingDialog(this, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mainIntent.getStringExtra(AvenuesParams.RSA_KEY_URL),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        // A null or blank answer means there is no key, and the flow stops here
                        // with the queue stopped; otherwise the trimmed key is passed on.
                        if (response != null && !response.trim().equals("")) {
                            startPayment(response.trim());
                        } else {
                            requestQueue.stop();
                            Toast.makeText(WebViewActivity.this, "No key for the payment", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, errorListener) {
            // The access code and order id are sent as form parameters of the POST, read from the
            // intent when the request is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put(AvenuesParams.ACCESS_CODE, mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE));
                params.put(AvenuesParams.ORDER_ID, mainIntent.getStringExtra(AvenuesParams.ORDER_ID));
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void startPayment(String rsaKey) {
        String orderData = ServiceUtility.addToPostParams(AvenuesParams.AMOUNT, mainIntent.getStringExtra(AvenuesParams.AMOUNT))
                + ServiceUtility.addToPostParams(AvenuesParams.CURRENCY, mainIntent.getStringExtra(AvenuesParams.CURRENCY));
        // The last character of the joined amount and currency string is dropped before
        // encrypting; the result is URL-encoded below because it travels in a form body.
        String encVal = RSAUtility.encrypt(orderData.substring(0, orderData.length() - 1), rsaKey);

        // JavaScript must be on for the javascript: URL below to reach the bridge registered as
        // "HTMLOUT".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog shown just before postUrl. It runs on every finished page,
                // including the gateway's pages in between.
                LoadingDialog.cancelLoading();
                // The gateway sends the browser on to one of the merchant's pages, which states
                // the status.
                if (url.startsWith(mainIntent.getStringExtra(AvenuesParams.REDIRECT_URL))
                        || url.startsWith(mainIntent.getStringExtra(AvenuesParams.CANCEL_URL))) {
                    // Wraps the page's HTML in head tags and passes it to processHTML. Only pages
                    // under the redirect or cancel URL are read, so the gateway's own pages are
                    // never scanned for status words.
                    view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }
        });

        try {
            String postData = ServiceUtility.addToPostParams(AvenuesParams.ACCESS_CODE, mainIntent.getStringExtra(AvenuesParams.ACCESS_CODE))
                    + ServiceUtility.addToPostParams(AvenuesParams.MERCHANT_ID, mainIntent.getStringExtra(AvenuesParams.MERCHANT_ID))
                    + ServiceUtility.addToPostParams(AvenuesParams.ORDER_ID, mainIntent.getStringExtra(AvenuesParams.ORDER_ID))
                    + ServiceUtility.addToPostParams(AvenuesParams.REDIRECT_URL, mainIntent.getStringExtra(AvenuesParams.REDIRECT_URL))
                    + ServiceUtility.addToPostParams(AvenuesParams.CANCEL_URL, mainIntent.getStringExtra(AvenuesParams.CANCEL_URL))
                    + ServiceUtility.addToPostParams(AvenuesParams.ENC_VAL, URLEncoder.encode(encVal, "UTF-8"));
            LoadingDialog.showLoadingDialog(this, "Loading...");
            webView.postUrl(Constants.TRANS_URL, postData.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its method is called by the WebView off the main thread; it only queues a request, whose
     * listener Volley runs on the main thread.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processHTML(String html) {
            // Takes the first entry of STATUSES that the page contains, in array order, matching
            // case exactly. A page holding both "Declined" and "Aborted" gives "Declined", and a
            // page with neither of the three gives "Unknown".
            String status = "Unknown";
            for (String candidate : STATUSES) {
                if (html.contains(candidate)) {
                    status = candidate;
                    break;
                }
            }
            sendPaymentStatus(status);
        }
    }

    /**
     * Posts the order's payment status to the server, shows it and closes the payment screen.
     */
    private void sendPaymentStatus(final String status) {
        Map<String, String> params = new HashMap<>();
        params.put(AvenuesParams.ORDER_ID, mainIntent.getStringExtra(AvenuesParams.ORDER_ID));
        params.put("paymentStatus", status);
        requestQueue.add(new JsonObjectRequest(Request.Method.POST, HitUrl.PAYMENT_STATUS, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Ends the flow: the queue is stopped, and finish() closes the payment
                        // screen whatever the status was.
                        requestQueue.stop();
                        OrderModel orderModel = new Gson().fromJson(response.toString(), OrderModel.class);
                        Toast.makeText(WebViewActivity.this, "Payment " + status + ": " + orderModel.getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    }
                }, errorListener));
    }

    /**
     * Shared by all requests of the flow: any failure closes the dialog and stops the queue, so no
     * later step is sent.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.i("error", "Error:" + error.toString());
            LoadingDialog.cancelLoading();
            requestQueue.stop();
            Toast.makeText(WebViewActivity.this, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
        }
    };
}
