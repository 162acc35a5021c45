/*
 * Shows the cars of one ongoing booking, one row per OnGoingModel.DataBean.CarsBean, with each
 * car's name, number and creation time. It reuses the ongoing_booking_list layout of
 * OngoingBookingAdapter, so rows have that layout's booking fields too; only the three car fields
 * are filled here.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.Constant.SessionSharePref;
import com.obrania.Model.OnGoingModel;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class OngoingBookingCarDetailsAdapter extends
        RecyclerView.Adapter<OngoingBookingCarDetailsAdapter.MyViewHolder> {

    private List<OnGoingModel.DataBean.CarsBean> list = new ArrayList<>();
    private OngoingBookingAdapter ongoingBookingAdapter;

    String id;

    SessionSharePref sessionSharePref;

    private Context context;

    public OngoingBookingCarDetailsAdapter(List<OnGoingModel.DataBean.CarsBean> list, Context context, OngoingBookingAdapter ongoingBookingAdapter) {
        this.list = list;
        this.ongoingBookingAdapter = ongoingBookingAdapter;
        this.context = context;

    }

    @Override
    public OngoingBookingCarDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ongoing_booking_list, parent, false);

        return new OngoingBookingCarDetailsAdapter.MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(OngoingBookingCarDetailsAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        sessionSharePref = new SessionSharePref(context);

        // Each row maps one-to-one to list, so a row's position equals the index of its car in the
        // booking's car list.
        holder.tv_carsName.setText(list.get(position).getCarName());
        holder.tv_carsNumber.setText(list.get(position).getCarNo());
        // The creation time is shown exactly as received, with no date formatting, unlike the
        // history rows.
        holder.tv_carsDate.setText(list.get(position).getCreatedAt());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }


        });


    }


    @Override
    public int getItemCount() {
        // The row count is the number of cars, so an empty car list shows no rows.
        return list.size();
    }
    /**
     * Swaps the car list and redraws every row.
     */
    public void updateList(List<OnGoingModel.DataBean.CarsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cars,tv_amount,tv_carsName,tv_carsNumber,tv_carsDate;

        MyViewHolder(View itemView) {

            super(itemView);

            // tv_amount and tv_cars are looked up because the shared layout has them, but this
            // adapter leaves their text as the layout defines it.
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_cars = itemView.findViewById(R.id.tv_cars);
            tv_carsName = itemView.findViewById(R.id.tv_carsName);
            tv_carsNumber = itemView.findViewById(R.id.tv_carsNumber);
            tv_carsDate = itemView.findViewById(R.id.tv_carsDate);

        }

    }
}
