/*
 * Shows past bookings as rows with service status, booking date, car name, car number and reason,
 * taken from a list of HistoryBookingModel.DataBean. The date arrives as year-month-day text, and
 * formatDateFromString rewrites it before it is put on the date button; updateList swaps the data
 * and redraws every row.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.obrania.Constant.SessionSharePref;
import com.obrania.Fragment.HistoryFragment;
import com.obrania.Model.HistoryBookingModel;
import com.obrania.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoryBookingAdapter extends
        RecyclerView.Adapter<HistoryBookingAdapter.MyViewHolder> {

    private List<HistoryBookingModel.DataBean> list = new ArrayList<>();
    private HistoryFragment historyFragment;

    String id;

    SessionSharePref sessionSharePref;

    private Context context;

    public HistoryBookingAdapter(List<HistoryBookingModel.DataBean> list, Context context, HistoryFragment historyFragment) {
        this.list = list;
        this.historyFragment = historyFragment;
        this.context = context;

    }

    @Override
    public HistoryBookingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.history_booking_list, parent, false);

        return new HistoryBookingAdapter.MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(HistoryBookingAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        sessionSharePref = new SessionSharePref(context);


        holder.tv_status.setText(list.get(position).getServiceDone());
        // Turns text made of a four-digit year, month and day joined by dashes into day, comma,
        // short month name and year; a date that fails to parse shows as an empty button label.
        String dateFormatted = formatDateFromString("yyyy-MM-dd", "dd, MMM yyyy", list.get(position).getDate());
        holder.btn_date.setText(dateFormatted);
        holder.tv_carsName.setText(list.get(position).getCarName());
        holder.tv_carsNumber.setText(list.get(position).getCarNo());
        holder.tv_reason.setText(list.get(position).getReason());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }


        });


    }


    @Override
    public int getItemCount() {
        return list.size();
    }
    public void updateList(List<HistoryBookingModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Parses inputDate with inputFormat and writes it out with outputFormat, both in the device's
     * default locale, so month names follow the device language.
     */
    public static String formatDateFromString(String inputFormat, String outputFormat, String inputDate) {

        Date parsed = null;
        // Stays empty unless both parse and format succeed, so the empty string is the result on
        // any ParseException.
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.getDefault());

        try {
            // parse(String) reads from the start of the text and need not consume all of it, so
            // trailing content such as a time after the date is ignored.
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {
            // Only ParseException is caught; the failure is logged under Volley's log tag and the
            // method falls through to return the empty string.
            Log.wtf(VolleyLog.TAG, "ParseException - dateFormat");
        }

        return outputDate;

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        Button btn_date;
        TextView tv_carsName,tv_carsNumber,tv_status,tv_reason;

        MyViewHolder(View itemView) {

            super(itemView);


            btn_date = itemView.findViewById(R.id.btn_date);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_carsName = itemView.findViewById(R.id.tv_carsName);
            tv_carsNumber = itemView.findViewById(R.id.tv_carsNumber);

            tv_reason = itemView.findViewById(R.id.tv_reason);

        }

    }
}
