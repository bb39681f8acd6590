/*
 * Single-field holder; CardActivity shows order_no in its toast after submitting.
 */
package com.example.jhuishou.model.json;

/**
 * Reply of getOrder: the number of the new order.
 */
public class OrderInfoModel {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
