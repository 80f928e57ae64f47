/*
 * Holds one accepted order as strings, filled field by field through setters rather than by Gson,
 * since no field carries a key. Beyond the pending order's data, it keeps the status, the delivery
 * time and the driver's id and name. DeliveryOrderDetails inherits every field and method
 * unchanged to hold delivered orders.
 */
package com.calvatra.store.model;

/**
 * An accepted order as OrderManageScreen reads it from the acceptList reply, with its driver.
 */
public class ProcessingOrderDetails {

    /**
     * All fields start null and keep that value until their setter runs, so getDeriverName, for
     * example, returns null for an order whose driver was never set.
     */
    String orderId, orderNumber, status, username, phone, date, orderType, deliverytime, assoonas, deriverId, deriverName, totalAmount, paymentMethod, paymentType;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }

    /**
     * deriverId and deriverName are set separately, and nothing here keeps them in step, so
     * setting one leaves the other as it was.
     */
    public void setDeriverId(String deriverId) {
        this.deriverId = deriverId;
    }

    public String getDeriverName() {
        return deriverName;
    }

    public void setDeriverName(String deriverName) {
        this.deriverName = deriverName;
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
}
