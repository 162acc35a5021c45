/*
 * Builds the checkout screen from the shared cart in ProductControllerAdd: it shows the total
 * quantity and amount and adds one CheckOutChildFragment for each product with a positive
 * quantity. When the checkout button is pressed, validation checks the car detail entries of those
 * products. The products are then posted as one JSON order, together with the customer name,
 * address and start date. On a successful reply, the server's order id, the displayed total and
 * the payment settings held in fields are passed to WebViewActivity. initView must run first,
 * because it sets those settings, and init fills the text views that sendOrderRequest later reads
 * back as the order totals.
 */
package com.obrania.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obrania.Activity.MainActivity;
import com.obrania.Activity.WebViewActivity;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.ProductControllerAdd;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.CarModel;
import com.obrania.Model.OrderModel;
import com.obrania.R;
import com.obrania.Utils.ServiceUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextInputEditText et_Name;
    private TextInputEditText et_date;
    private TextInputEditText et_Address;
    private LinearLayout ll_top;
    private LinearLayout ll_container;
    private ScrollView sv_recycler;
    private Button btn_checkout;
    private LinearLayout ll_checkout;
    private LinearLayout ll_bottom;
    SessionSharePref sessionSharePref;
    TextView tv_email, tv_numberOfCar, tv_totalAmount;
    private List<CarModel.DataBean> list;
    JSONArray obj;
    /**
     * Payment settings are set once in initView and are read only when a successful order reply
     * starts WebViewActivity.
     */
    private String accessCode;
    private String merchantId;
    private String rsaKeyUrl;
    private String redirectUrl;
    private String cancelUrl;
    private String currency;
    /**
     * amount and orderId stay null until a successful order reply fills them from the total text
     * view and the server's order id.
     */
    private String amount;
    private String orderId;
    private String userId;
    String name, address;
    /**
     * dpd and c are rebuilt on every tap of the date field, and dataBeanList on every checkout
     * press that passes validation.
     */
    DatePickerDialog dpd;
    Calendar c;
    List<CarModel.DataBean> dataBeanList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.checkout_parent_fragment, container, false);
        // toolbar_title is a static view on MainActivity, so the host activity must have set it up
        // before this view is created.
        getActivity().setTitle(R.string.checkout);
        MainActivity.toolbar_title.setText(R.string.checkout);
        initView(mView);
        return mView;
    }

    /**
     * Binds the views, sets the payment settings and click listeners, and prefills the date with
     * today. It calls init last, because init writes into tv_numberOfCar and tv_totalAmount, which
     * must already be bound.
     */
    private void initView(View mView) {
        et_Name = mView.findViewById(R.id.et_Name);
        et_Address = mView.findViewById(R.id.et_Address);
        ll_top = mView.findViewById(R.id.ll_top);
        ll_container = mView.findViewById(R.id.ll_container);
        sv_recycler = mView.findViewById(R.id.sv_recycler);
        btn_checkout = mView.findViewById(R.id.btn_checkout);
        ll_checkout = mView.findViewById(R.id.ll_checkout);
        ll_bottom = mView.findViewById(R.id.ll_bottom);
        tv_numberOfCar = mView.findViewById(R.id.tv_numberOfCar);
        tv_totalAmount = mView.findViewById(R.id.tv_totalAmount);
        et_date = mView.findViewById(R.id.et_date);
        sessionSharePref = new SessionSharePref(getContext());
        MainActivity.iv_back.setVisibility(View.VISIBLE);

        accessCode = "YOUR_ACCESS_CODE";
        merchantId = "YOUR_MERCHANT_ID";
        // The server base comes from the obrania.server system property, with the given default as
        // fallback; all three payment URLs share it, and the redirect and cancel URLs point to the
        // same handler.
        rsaKeyUrl=System.getProperty("obrania.server", "https://shop.example") + "/backend/ccavenue/mobilekit/GetRSA.php";
        redirectUrl=System.getProperty("obrania.server", "https://shop.example") + "/backend/ccavenue/mobilekit/ccavResponseHandler.php";
        cancelUrl=System.getProperty("obrania.server", "https://shop.example") + "/backend/ccavenue/mobilekit/ccavResponseHandler.php";
        currency="INR";
        btn_checkout.setOnClickListener(this);
        et_date.setOnClickListener(this);

        final Calendar c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        // Calendar months are zero-based, hence the +1, and nothing is zero-padded, so day 5 of
        // month index 2 shows as year-3-5.
        et_date.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        init();
    }

    /**
     * Sums the quantity, and the quantity times the discounted price, over the products whose
     * quantity is positive. For example, 2 items at 150 and 1 at 300 give 3 cars and 600. The text
     * views are rewritten for every matching product, so they end up with the final sums. If no
     * product has a positive quantity, they keep the text from the layout.
     */
    private void init() {
        list = ProductControllerAdd.instance.myProducts;
        // Child fragments added for an earlier view of this screen come back with the new view,
        // so they are added only once.
        boolean childrenAdded = !getChildFragmentManager().getFragments().isEmpty();
        int total = 0;
        int qnttotal = 0;
        for (CarModel.DataBean objects : list) {
            if (objects.getProductQuantity() > 0) {
                qnttotal = qnttotal + (objects.getProductQuantity());
                // getDisPrice must hold a plain integer string; anything else makes parseInt throw
                // NumberFormatException, which is not caught here.
                total += objects.getProductQuantity() * Integer.parseInt(objects.getDisPrice());
                tv_numberOfCar.setText(String.valueOf(qnttotal));
                tv_totalAmount.setText(String.valueOf(total));
                // A child fragment is created for every matching product, but it is added to
                // ll_container only when the child manager started out empty.
                Fragment checkOutChildFragment = new CheckOutChildFragment();
                FragmentManager fm = getChildFragmentManager();
                if (!childrenAdded) {
                    fm.beginTransaction().add(R.id.ll_container, checkOutChildFragment, "tag").addToBackStack(null).commit();
                }
                Bundle bundle = new Bundle();
                // The child receives its product under the CarListingInfo key.
                bundle.putSerializable("CarListingInfo", objects);
                checkOutChildFragment.setArguments(bundle);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkout:
                // Only products with a positive quantity go into the order. Their description and
                // timestamp fields are set to null on the shared cart objects themselves, so the
                // cart keeps those nulls after checkout.
                if (validation()) {
                    name = et_Name.getText().toString();
                    address = et_Address.getText().toString();
                    dataBeanList = new ArrayList<>();
                    for (CarModel.DataBean addProducts : ProductControllerAdd.instance.myProducts) {
                        if (addProducts.getProductQuantity() > 0) {
                            addProducts.setDescription(null);
                            addProducts.setCreatedAt(null);
                            addProducts.setUpdatedAt(null);
                            addProducts.setDeletedAt(null);
                            dataBeanList.add(addProducts);
                        }
                    }
                    sendOrderRequest();
                }
                break;
            case R.id.et_date:
                // Start date can be picked from today up to one month ahead
                c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                // c is moved one month ahead only after today's year, month and day have been
                // read, so the dialog opens on today and c becomes the latest date that can be
                // picked.
                c.add(Calendar.MONTH,1);
                dpd = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Uses the same unpadded year-month-day format as the prefilled
                                // value, with the month shifted from zero-based.
                                et_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                // The earliest date is the current moment, so days before today are disabled.
                dpd.getDatePicker().setMinDate(System.currentTimeMillis());
                dpd.getDatePicker().setMaxDate(c.getTimeInMillis());
                dpd.show();
                break;

        }
    }

    /**
     * Returns false if any product with a positive quantity has a car detail whose name or number
     * is null or empty. The break leaves only the inner loop, so every product with such an entry
     * shows its own toast, and the remaining products are still checked.
     */
    private boolean validation() {
        boolean result = true;
        for (CarModel.DataBean addProducts : ProductControllerAdd.instance.myProducts) {
            if (addProducts.getProductQuantity() > 0) {
                for (CarModel.DataBean.CarDetails carDetails : addProducts.getCarDetailsList()) {
                    if (carDetails.getCarName() == null || carDetails.getCarName().isEmpty()
                            || carDetails.getCarNumber() == null || carDetails.getCarNumber().isEmpty()) {
                        Toast.makeText(getActivity(), "please enter valid detail of " + addProducts.getName(), Toast.LENGTH_SHORT).show();
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;

    }

    /**
     * Collects the order in a map and serialises it with Gson, so carList becomes a JSON array of
     * the product beans. That text is then parsed into a JSONObject for Volley's request body.
     * totalCar and totalAmount are read back from the text views that init filled, so they are
     * sent as strings.
     */
    private void sendOrderRequest() {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        progressDialog.setCancelable(false);
        // Each order has its own queue, stopped once the request is answered.
        final RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        String url = HitUrl.ORDER;
        Map<String, Object> params = new HashMap<>();
        // The user id comes from the stored session details.
        params.put("user_id", sessionSharePref.getUserDetails().get(SessionSharePref.KEY_USER_ID));
        params.put("name", name);
        params.put("address", address);
        params.put("start_date", et_date.getText().toString());
        params.put("totalCar", tv_numberOfCar.getText().toString());
        params.put("totalAmount", tv_totalAmount.getText().toString());
        // Every order is created with a Pending payment status.
        params.put("paymentStatus", "Pending");
        params.put("carList", dataBeanList);
        Gson gsonParam = new Gson();
        String paramsJson = gsonParam.toJson(params);
        JSONObject jsonParam = null;
        try {
            jsonParam = new JSONObject(paramsJson);
        } catch (JSONException e) {
            // A parse failure is only printed, leaving jsonParam null.
            e.printStackTrace();
        }
        Log.wtf("OrderRequest", "OrderRequest" + jsonParam);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The dialog is dismissed and the queue stopped before the reply is
                        // parsed, so both happen whatever the reply holds.
                        progressDialog.dismiss();
                        requestQueue.stop();
                        Log.wtf("response", response.toString());
                        try {
                            // Any exception while mapping or reading the reply is caught below and
                            // only printed, so no message is shown to the user.
                            OrderModel orderModel = new Gson().fromJson(response.toString(), OrderModel.class);
                            String msg = orderModel.getMessage();
                            if (orderModel.isSuccess()) {
                                String  reOrderId = String.valueOf(orderModel.getOrderId());
                                Toast.makeText(getContext(), reOrderId + " " + msg, Toast.LENGTH_SHORT).show();
                                // The amount sent to payment is the displayed total, trimmed; the
                                // order id is the one the server returned.
                                amount = tv_totalAmount.getText().toString().trim();
                                orderId = reOrderId;
                                // chkNull is applied to each required value before trimming. All
                                // five must be non-empty to continue, while the three URLs are not
                                // checked here.
                                String vAccessCode = ServiceUtility.chkNull(accessCode).toString().trim();
                                String vMerchantId = ServiceUtility.chkNull(merchantId).toString().trim();
                                String vCurrency = ServiceUtility.chkNull(currency).toString().trim();
                                String vAmount = ServiceUtility.chkNull(amount).toString().trim();
                                String vOrderId = ServiceUtility.chkNull(orderId).toString().trim();

                                if (!vAccessCode.equals("") && !vMerchantId.equals("") && !vCurrency.equals("") && !vAmount.equals("") && !vOrderId.equals("")) {
                                    // WebViewActivity receives the order and payment settings as
                                    // string extras under these keys.
                                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                                    intent.putExtra("access_code", ServiceUtility.chkNull(accessCode).toString().trim());
                                    intent.putExtra("merchant_id", ServiceUtility.chkNull(merchantId).toString().trim());
                                    intent.putExtra("order_id", ServiceUtility.chkNull(orderId).toString().trim());
                                    intent.putExtra("currency", ServiceUtility.chkNull(currency).toString().trim());
                                    intent.putExtra("amount", ServiceUtility.chkNull(amount).toString().trim());

                                    intent.putExtra("redirect_url", ServiceUtility.chkNull(redirectUrl).toString().trim());
                                    intent.putExtra("cancel_url", ServiceUtility.chkNull(cancelUrl).toString().trim());
                                    intent.putExtra("rsa_key_url", ServiceUtility.chkNull(rsaKeyUrl).toString().trim());

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), "All parameters are mandatory.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // When the server reports failure, its message is shown as is.
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors are logged and the user is told the order was
                        // not placed.
                        Log.i("error", "Error:" + error.toString());
                        progressDialog.dismiss();
                        requestQueue.stop();
                        Toast.makeText(getContext(), "The order could not be placed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
        );
        // The request is sent only once it is added to the queue, and the progress dialog stays up
        // until one of the two listeners runs.
        requestQueue.add(jsonObjectRequest);
    }
}
