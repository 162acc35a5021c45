/*
 * Lists every product held in the shared ProductControllerAdd list, with name, time, prices,
 * image, an optional HTML description and a quantity counter. The plus and minus buttons change
 * the quantity on the shared entry itself and refresh the counter in place, keeping it between 0
 * and 5. Tapping the row, or its ll_carType layout, opens a CarTypeDetailsInfoFragment over
 * R.id.frame on the fragment back stack and hands it the product as a serialized argument.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrania.Constant.HitUrl;
import com.obrania.Constant.ProductControllerAdd;
import com.obrania.Fragment.CarFragment;
import com.obrania.Fragment.CarTypeDetailsInfoFragment;
import com.obrania.Model.CarModel;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class CarTypeAdapter extends
        RecyclerView.Adapter<CarTypeAdapter.MyViewHolder> {

    ProductControllerAdd productController;
    /**
     * Starts as the same list object as ProductControllerAdd.instance.myProducts, so counters read
     * here reflect changes made through the singleton.
     */
    private List<CarModel.DataBean> list = new ArrayList<>();
    private Context context;
    private CarFragment carFragment;

    /**
     * Both the context and the hosting fragment are kept: the context for Glide and toasts, and
     * the fragment for its FragmentManager when a row is opened.
     */
    public CarTypeAdapter(Context context, CarFragment carFragment) {
        this.context = context;
        this.carFragment = carFragment;
        list = ProductControllerAdd.instance.myProducts;

    }

    @Override
    public CarTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_type_addtocart_item, parent, false);

        return new CarTypeAdapter.MyViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final CarTypeAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        holder.tv_carType.setText(list.get(position).getName());
        holder.tv_time.setText(list.get(position).getTime());
        holder.tv_price.setText(list.get(position).getPrice());
        holder.tv_disPrice.setText(list.get(position).getDisPrice());
        holder.tv_counter.setText(list.get(position).getProductQuantity() + "");
        // The image URL is HitUrl.BASEURL_IMAGE with the product's image path appended directly;
        // no separator is added here.
        Glide.with(context).load(HitUrl.BASEURL_IMAGE+list.get(position).getImage()).into(holder.iv_image);

        // The description is parsed as HTML only when present; a null or empty one leaves the
        // view's current text untouched.
        if (list.get(position).getShort_description()!=null && !list.get(position).getShort_description().isEmpty()){
            holder.tv_shortDescription.setText(Html.fromHtml(list.get(position).getShort_description()));
        }

        holder.ib_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increments only below 5: a quantity of 4 becomes 5 and the counter shows 5,
                // while a tap at 5 shows a toast and changes nothing.
                if(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity()<5 ) {
                    ProductControllerAdd.instance.myProducts.get(position).setProductQuantity(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity() + 1);
                    holder.tv_counter.setText(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity() + "");
                }else {
                    Toast.makeText(context,"Max Limit Car 5",Toast.LENGTH_SHORT).show();
                }
                // The handlers read and write the shared list by position and then point list back
                // at it, so a list given to updateList is replaced by the shared one on the first
                // plus or minus tap.
                list = ProductControllerAdd.instance.myProducts;
            }
        });

        holder.ib_subtract.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Decrements only above 0, so the quantity never goes negative; at 0 a toast is
                // shown instead.
                if(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity() > 0) {
                    ProductControllerAdd.instance.myProducts.get(position).setProductQuantity(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity()-1);
                    holder.tv_counter.setText(ProductControllerAdd.instance.myProducts.get(position).getProductQuantity()+"");
                }else {
                    Toast.makeText(context,"Less Than 0",Toast.LENGTH_SHORT).show();
                }
                list = ProductControllerAdd.instance.myProducts;
            }
        });

        holder.ll_carType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarTypeDetailsInfoFragment carTypeDetailsInfoFragment = new CarTypeDetailsInfoFragment();
                FragmentManager fragmentManager = carFragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // add() places the details fragment over the current content in R.id.frame instead
                // of replacing it, and addToBackStack lets the back button remove it.
                fragmentTransaction.add(R.id.frame, carTypeDetailsInfoFragment, "tag").addToBackStack(null).commit();

                Bundle bundle = new Bundle();
                // The arguments carry the whole DataBean under the key "CarListingInfo", taken
                // from list at the bound position.
                bundle.putSerializable("CarListingInfo", list.get(position));
                carTypeDetailsInfoFragment.setArguments(bundle);
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same navigation as tapping ll_carType, so a tap anywhere on the row
                // opens the details.
                CarTypeDetailsInfoFragment carTypeDetailsInfoFragment = new CarTypeDetailsInfoFragment();
                FragmentManager fragmentManager = carFragment.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.frame, carTypeDetailsInfoFragment, "tag").addToBackStack(null).commit();

                Bundle bundle = new Bundle();
                bundle.putSerializable("CarListingInfo", list.get(position));
                carTypeDetailsInfoFragment.setArguments(bundle);

            }
        });



    }


    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Swaps the backing list and redraws every row; no diff is computed.
     */
    public void updateList(List<CarModel.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_carType;
        TextView tv_carType,tv_time,tv_price,tv_disPrice,tv_shortDescription,tv_counter;
        ImageView iv_image;
        ImageButton ib_add,ib_subtract;

        MyViewHolder(View itemView) {

            super(itemView);
            ll_carType = itemView.findViewById(R.id.ll_carType);
            tv_carType = itemView.findViewById(R.id.tv_carType);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_disPrice = itemView.findViewById(R.id.tv_disPrice);
            tv_counter = itemView.findViewById(R.id.tv_counter);
            tv_shortDescription = itemView.findViewById(R.id.tv_shortDescription);
            ib_add = itemView.findViewById(R.id.ib_add);
            ib_subtract = itemView.findViewById(R.id.ib_subtract);
        }

    }
}
