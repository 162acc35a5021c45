/*
 * Carries the outcome of placing an order or of saving its payment status; orderId stays 0 unless
 * the answer sets it.
 */
package com.obrania.Model;

/**
 * Answer of HitUrl.ORDER, and of HitUrl.PAYMENT_STATUS, which carries no order id.
 */
public class OrderModel {
    private boolean success;
    private String message;
    private int orderId;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getOrderId() {
        return orderId;
    }
}
