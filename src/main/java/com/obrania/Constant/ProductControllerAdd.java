/*
 * Holds the application-wide cart and product list for the process. The cart exists from
 * construction, while the static instance is set only in onCreate and myProducts only when
 * something assigns it.
 */
package com.obrania.Constant;

import android.app.Application;
import android.content.Context;

import com.obrania.Model.CarModel;

import java.util.List;

/**
 * Application subclass that holds the cart. Fragments reach it by casting the application context,
 * or through the static instance set in onCreate.
 */
public class ProductControllerAdd extends Application {
    private ProductCartAdd myCart;
    public static ProductControllerAdd instance;
    /**
     * Null until assigned from outside, so setProducts needs it set first or throws
     * NullPointerException.
     */
    public List<CarModel.DataBean> myProducts;
    private double validationForCartvalue;

    public ProductControllerAdd() {
        myCart = new ProductCartAdd();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, the static instance is null.
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public List<CarModel.DataBean> getMyProducts() {
        return myProducts;
    }

    public void setProducts(CarModel.DataBean products) {
        this.myProducts.add(products);
    }

    public ProductCartAdd getCart() {
        return this.myCart;
    }

    public Double getValidationForCartvalue() {
        return this.validationForCartvalue;
    }

    /**
     * The value is unboxed into a primitive, so passing null throws NullPointerException; until
     * set, the getter returns 0.0.
     */
    public void setValidationForCartvalue(Double validationForCartvalue) {
        this.validationForCartvalue = validationForCartvalue;
    }
}
