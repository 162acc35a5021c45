/*
 * Binds the list of services from the home screen to a RecyclerView and passes taps back to the
 * HomeFragment that created the adapter. The adapter holds the list it is given, not a copy. Each
 * row's click reads the service id at the position the row was bound with.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.Constant.HitUrl;
import com.obrania.Fragment.HomeFragment;
import com.obrania.Model.ServicesModel;
import com.obrania.R;

import java.util.List;

/**
 * Shows the services on the home screen; a tap opens the service's car types.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {

    private List<ServicesModel.DataBean> list;
    private Context context;
    private HomeFragment homeFragment;

    public ServiceAdapter(List<ServicesModel.DataBean> list, Context context, HomeFragment homeFragment) {
        this.list = list;
        this.context = context;
        this.homeFragment = homeFragment;
    }

    @Override
    public ServiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_item, parent, false);

        return new ServiceAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ServiceAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tv_name.setText(list.get(position).getName());
        // The image path from the server is appended to HitUrl.BASEURL_IMAGE, so it has to be
        // relative to that base.
        Glide.with(context).load(HitUrl.BASEURL_IMAGE + list.get(position).getImage()).into(holder.iv_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped service's id, not its row position, to
                // HomeFragment.openService.
                homeFragment.openService(list.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_image;

        MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_image = itemView.findViewById(R.id.iv_image);
        }
    }
}
