/*
 * Lists ongoing bookings with their total car count, their total amount rendered as HTML, and the
 * names, numbers and creation times of all their cars. Each booking's cars are flattened into
 * three comma-separated text fields rather than a nested list; updateList swaps the bookings and
 * redraws every row.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrania.Constant.SessionSharePref;
import com.obrania.Fragment.OngoingFragment;
import com.obrania.Model.OnGoingModel;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class OngoingBookingAdapter extends
        RecyclerView.Adapter<OngoingBookingAdapter.MyViewHolder> {

    private List<OnGoingModel.DataBean> list = new ArrayList<>();
    /**
     * Public scratch list used while binding; it is cleared after each car, so if it starts empty
     * it holds at most one car between appends.
     */
    public List<OnGoingModel.DataBean.CarsBean> carlist = new ArrayList<>();
    private OngoingFragment ongoingFragment;

    String id;

    SessionSharePref sessionSharePref;

    private Context context;

    public OngoingBookingAdapter(List<OnGoingModel.DataBean> list, Context context, OngoingFragment ongoingFragment) {
        this.list = list;
        this.ongoingFragment = ongoingFragment;
        this.context = context;

    }

    @Override
    public OngoingBookingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ongoing_booking_list, parent, false);

        return new OngoingBookingAdapter.MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(OngoingBookingAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        sessionSharePref = new SessionSharePref(context);

        holder.tv_cars.setText(list.get(position).getTotalCar());
        // The total amount is parsed as HTML, so any markup or entities in it are rendered rather
        // than shown raw.
        holder.tv_amount.setText(Html.fromHtml(list.get(position).getTotalAmount()));

        // Appends each car's name, number and date, comma-separated, to rows emptied first, since
        // a row view may already show another binding's cars
        holder.tv_carsName.setText("");
        holder.tv_carsNumber.setText("");
        holder.tv_carsDate.setText("");
        // A booking with no cars leaves the three fields empty after the reset above.
        if (list.get(position).getCars().size() > 0) {
            for (int i = 0; i < list.get(position).getCars().size(); i++) {
                // Each pass adds one car, appends everything in carlist, then clears it, so with
                // carlist starting empty each car is appended exactly once; two cars named A and B
                // give "A,B," with a comma after each, the last one included.
                carlist.add(list.get(position).getCars().get(i));
                for (int j = 0; j < carlist.size(); j++) {
                    holder.tv_carsName.append(carlist.get(j).getCarName() + ",");
                    holder.tv_carsNumber.append(carlist.get(j).getCarNo() + ",");
                    holder.tv_carsDate.append(carlist.get(j).getCreatedAt() + ",");
                }
                carlist.clear();
            }

        }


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
    /**
     * Replaces the bookings and redraws every row; carlist is not touched here.
     */
    public void updateList(List<OnGoingModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }



    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_cars,tv_amount,tv_carsName,tv_carsNumber,tv_carsDate;

        MyViewHolder(View itemView) {

            super(itemView);

            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_cars = itemView.findViewById(R.id.tv_cars);
            tv_carsName = itemView.findViewById(R.id.tv_carsName);
            tv_carsNumber = itemView.findViewById(R.id.tv_carsNumber);
            tv_carsDate = itemView.findViewById(R.id.tv_carsDate);

        }

    }
}
