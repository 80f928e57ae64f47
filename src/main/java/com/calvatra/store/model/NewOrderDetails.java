/*
 * Holds one pending order as strings. No field carries a Gson key, so every field is filled
 * through its setter: a reader of the pendingList reply copies each value in, and the list screens
 * read them back through the getters. Amounts and dates stay as text, so whoever shows them does
 * any sums or date formatting.
 */
package com.calvatra.store.model;

/**
 * A new (pending) order as OrderManageScreen reads it from the pendingList reply.
 */
public class NewOrderDetails {

    /**
     * Every field starts null and stays null until its setter runs, so a value the reader never
     * copies in comes back null from its getter.
     */
    String orderID, orderNumber, cusName, orderDate, orderType, cusMoblie, timeSolt, totalAmount, paymentMethod, paymentType, assoonas;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }

    public void setCusMoblie(String cusMoblie) {
        this.cusMoblie = cusMoblie;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }
}
