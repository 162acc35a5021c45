/*
 * Gives one editable row per ordered unit of a single product, where each row holds a car name and
 * a car number. The constructor finds the product in the shared ProductControllerAdd list and
 * gives it a fresh list of blank entries, one per unit. The text watchers set in onBindViewHolder
 * then write every edit straight into that shared entry by row position, so the data lives in the
 * singleton rather than in the adapter.
 */
package com.obrania.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrania.Constant.ProductControllerAdd;
import com.obrania.Model.CarModel;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class CarNameNumberAdapter extends  RecyclerView.Adapter<CarNameNumberAdapter.MyViewHolder>{
    private Context context;
    private CarModel.DataBean dataBean;
    /**
     * Index of this product within ProductControllerAdd.instance.myProducts. It is fixed once in
     * the constructor, and every watcher uses it to reach the shared entry.
     */
    private int myListPosition;

    public CarNameNumberAdapter(Context context,CarModel.DataBean dataBean) {
        this.dataBean = dataBean;
        this.context = context;
        // Finds this product's index in the shared list by id, and the first match wins. If
        // nothing matches, myListPosition keeps its default of 0 and productQty stays 0.
        List<CarModel.DataBean> list = ProductControllerAdd.instance.myProducts;
        int productQty = 0;
        for (int i = 0; i< list.size(); i++){
            if (list.get(i).getId() == dataBean.getId()){
                myListPosition = i;
                productQty = list.get(myListPosition).getProductQuantity();
                break;
            }
        }
        // One empty name/number entry per ordered unit of this product
        List<CarModel.DataBean.CarDetails> carDetails = new ArrayList<>();
        for (int i = 0; i< productQty; i++){
            carDetails.add(new CarModel.DataBean.CarDetails("",""));
        }
        // Replaces any earlier car details for this product, so making a new adapter drops names
        // and numbers typed before; row i of the list edits element i of this new list.
        ProductControllerAdd.instance.myProducts.get(myListPosition).setCarDetailsList(carDetails);
    }


    @Override
    public CarNameNumberAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_name_number_item, parent, false);

        return new CarNameNumberAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CarNameNumberAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {


        // A rebound row drops the watchers of its earlier position before taking new ones.
        holder.et_CarName.removeTextChangedListener(holder.nameWatcher);
        holder.et_CarName.addTextChangedListener(holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Fires on every keystroke and stores the whole current text, so typing "ABC" in
                // row 1 leaves element 1's car name as "ABC"; s + "" turns the CharSequence into a
                // String.
                ProductControllerAdd.instance.myProducts.get(myListPosition).getCarDetailsList().get(position).setCarName(s + "");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        holder.et_Number.removeTextChangedListener(holder.numberWatcher);
        holder.et_Number.addTextChangedListener(holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Works like the name watcher, but sets the car number of the entry at this row's
                // position.
                ProductControllerAdd.instance.myProducts.get(myListPosition).getCarDetailsList().get(position).setCarNumber(s + "");

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public int getItemCount() {

        // The row count comes from the quantity on the bean passed in, while the entries were
        // sized from the shared list's copy in the constructor.
        return dataBean.getProductQuantity();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_item;
        EditText et_CarName,et_Number;
        TextWatcher nameWatcher,numberWatcher;

        MyViewHolder(View itemView) {

            super(itemView);
            et_CarName = itemView.findViewById(R.id.et_CarName);
            et_Number = itemView.findViewById(R.id.et_Number);

        }

    }
}
