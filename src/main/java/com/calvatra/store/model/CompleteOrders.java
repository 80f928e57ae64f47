/*
 * Holds one completed order as plain strings. Gson fills the fields by their @SerializedName keys,
 * and the setters let a parser that walks the JSON by hand fill the same object, so both routes
 * give equal results.
 */
package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * A completed order, read by HistoryManageScreen's parsers and by Gson with the same keys.
 */
public class CompleteOrders {

    /**
     * The reply's "id" key lands in orderID and its "order_id" key in orderNo, so the two are not
     * interchangeable when looking an order up.
     */
    @SerializedName("id")
    String orderID;

    @SerializedName("order_id")
    String orderNo;

    @SerializedName("delivered_date")
    String deliveryDate;

    @SerializedName("total")
    String grandTotal;

    @SerializedName("orderType")
    String orderType;

    @SerializedName("paymentType")
    String paymentType;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
