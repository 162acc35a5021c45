/*
 * Phone and OTP sign-in: one click handler checks the fields and builds the parameters, and
 * sendRequest posts them and acts on the parsed answer. Both buttons go through that same path, so
 * the send-OTP answer and the login answer are both parsed as LoginModel. Only an answer with
 * success set and a user in it moves on; the session is written before the next screen starts.
 */
package com.obrania.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Dialog.LoadingDialog;
import com.obrania.Model.LoginModel;
import com.obrania.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a user in with a phone number and the OTP the server sends to it, stores the user in
 * SessionSharePref and goes on to MainActivity.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both fields are read on every click and trimmed, so "  98 " is posted as "98" and a field
     * holding only spaces counts as empty.
     */
    EditText et_phone, et_otp;
    SessionSharePref sessionSharePref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionSharePref = new SessionSharePref(this);
        et_phone = findViewById(R.id.et_phone);
        et_otp = findViewById(R.id.et_otp);
        findViewById(R.id.btn_sendOtp).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    /**
     * The phone is checked before the buttons are told apart, so an empty phone blocks both
     * sending the OTP and logging in, while an empty OTP blocks only login. The map always starts
     * with "phone"; "otp" is added only for login.
     */
    @Override
    public void onClick(View v) {
        String phone = et_phone.getText().toString().trim();
        String otp = et_otp.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, "Please enter your phone number", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        switch (v.getId()) {
            case R.id.btn_sendOtp:
                sendRequest(HitUrl.SEND_OTP, params);
                break;
            case R.id.btn_login:
                if (otp.isEmpty()) {
                    Toast.makeText(this, "Please enter the OTP", Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("otp", otp);
                sendRequest(HitUrl.LOGIN, params);
                break;
        }
    }

    /**
     * Posts the params; an answer that carries a user signs that user in, any other answer shows
     * the server's message.
     */
    private void sendRequest(String url, Map<String, String> params) {
        // Both listeners close this dialog, so the request ends it on success and on failure
        // alike.
        LoadingDialog.showLoadingDialog(this, "Please Wait...");
        // Each request has its own queue, stopped once the request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LoadingDialog.cancelLoading();
                        requestQueue.stop();
                        // A send-OTP answer with no data object falls to the else branch and only
                        // shows the server's message, even when success is true.
                        LoginModel loginModel = new Gson().fromJson(response.toString(), LoginModel.class);
                        LoginModel.DataBean user = loginModel.getData();
                        if (loginModel.isSuccess() && user != null) {
                            sessionSharePref.createLoginSession(user.getUserId(), user.getEmail(), user.getName(),
                                    user.getAddress(), user.getAadharNo(), user.getState(), user.getCountry(),
                                    user.getPincode(), user.getPhone());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // If a MainActivity is already in the task, the activities above it
                            // are cleared rather than another copy being stacked on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            // Removes the login screen, so Back from MainActivity does not return
                            // to it.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, loginModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", "Error:" + error.toString());
                LoadingDialog.cancelLoading();
                requestQueue.stop();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }
}
