/*
 * Keeps an ordered in-memory list of cart products, adding at the end, reading by index and
 * removing by equality.
 */
package com.obrania.Constant;

import com.obrania.Model.CarModel;

import java.util.ArrayList;

public class ProductCartAdd {
    /**
     * Starts empty and may hold the same product more than once.
     */
    private ArrayList<CarModel.DataBean> cartProducts = new ArrayList<>();

    public ProductCartAdd() {
    }

    public CarModel.DataBean getProducts(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus one.
        return cartProducts.get(position);
    }

    public void setProducts(CarModel.DataBean product) {
        cartProducts.add(product);
    }

    public int getCartSize() {
        return cartProducts.size();
    }

    public void removeProduct(CarModel.DataBean product) {
        // Removes only the first element equal to product, and does nothing when it is absent.
        cartProducts.remove(product);
    }

    public void removeProductList(ArrayList<CarModel.DataBean> productList) {
        // Removes every element equal to any element of productList, duplicates included.
        cartProducts.removeAll(productList);
    }
}
