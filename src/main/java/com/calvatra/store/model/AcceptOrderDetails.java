/*
 * Holds one accepted order as Gson decodes it from JSON, with customer contact details, money
 * figures, delivery scheduling and the list of cart items. Each scalar value is kept as a String,
 * and the getters and setters only read and write the fields without converting or checking them.
 * Any caller that adds up or compares amounts must parse these strings itself and decide what to
 * do with null or non-numeric values.
 */
package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AcceptOrderDetails {

    /**
     * Most fields use a JSON key that differs from the Java name, so renaming a field is safe but
     * changing an annotation's key changes which payload value fills it.
     */
    @SerializedName("ref_number")
    String orderNo;

    @SerializedName("name")
    String cusName;

    @SerializedName("address")
    String cusAddress;

    @SerializedName("mail")
    String cusEmail;

    @SerializedName("phone")
    String cusMobile;

    /**
     * The subtotal, tax, delivery, grand total, offer, tip and voucher figures stay as text
     * exactly as received. No total is recomputed here, so the grand total is whatever the payload
     * sent.
     */
    @SerializedName("sub_tot")
    String subTotal;

    @SerializedName("tax")
    String taxValue;

    @SerializedName("paymentStatus")
    String paymentStatus;

    @SerializedName("payment_type")
    String paymentType;

    @SerializedName("delivery")
    String deliveryCharge;

    @SerializedName("grand_tot")
    String grandTotal;

    @SerializedName("offerPercentage")
    String offerPercentage;

    @SerializedName("offer")
    String offerAmount;

    @SerializedName("tipAmount")
    String tipAmount;

    @SerializedName("orderType")
    String orderType;

    @SerializedName("taxPercentage")
    String tax_percentage;

    /**
     * The key is spelled "orderdescrption" and must match the payload character for character, or
     * Gson leaves this field null.
     */
    @SerializedName("orderdescrption")
    String instuction;

    @SerializedName("voucherCode")
    String voucherCode;

    @SerializedName("voucherPercentage")
    String voucherPercentage;

    @SerializedName("voucherAmount")
    String voucherAmount;

    /**
     * This field name is capitalised, so its setter assigns it without "this.". The parameter
     * deliveryDate differs from it only in case.
     */
    @SerializedName("DeliveryDate")
    String DeliveryDate;

    @SerializedName("DeliveryTime")
    String timeSolt;

    @SerializedName("Distancevalue")
    String deliveryDistance;

    @SerializedName("assoonas")
    String assoonas;


    /**
     * There is no annotation here, so Gson matches the JSON key "productdetail" to the field name
     * itself. If the key is absent, the list stays null rather than empty.
     */
    public ArrayList<CartDetails> productdetail;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCusAddress() {
        return cusAddress;
    }

    public void setCusAddress(String cusAddress) {
        this.cusAddress = cusAddress;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public void setCusEmail(String cusEmail) {
        this.cusEmail = cusEmail;
    }

    public String getCusMobile() {
        return cusMobile;
    }

    public void setCusMobile(String cusMobile) {
        this.cusMobile = cusMobile;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }

    public String getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(String taxValue) {
        this.taxValue = taxValue;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public String getDeliveryDistance() {
        return deliveryDistance;
    }

    public void setDeliveryDistance(String deliveryDistance) {
        this.deliveryDistance = deliveryDistance;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getInstuction() {
        return instuction;
    }

    public void setInstuction(String instuction) {
        this.instuction = instuction;
    }

    public String getOfferAmount() {
        return offerAmount;
    }

    public void setOfferAmount(String offerAmount) {
        this.offerAmount = offerAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        this.grandTotal = grandTotal;
    }

    public String getTimeSolt() {
        return timeSolt;
    }

    public void setTimeSolt(String timeSolt) {
        this.timeSolt = timeSolt;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(String offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getVoucherPercentage() {
        return voucherPercentage;
    }

    public void setVoucherPercentage(String voucherPercentage) {
        this.voucherPercentage = voucherPercentage;
    }

    public String getVoucherAmount() {
        return voucherAmount;
    }

    public void setVoucherAmount(String voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public ArrayList<CartDetails> getProductdetail() {
        return productdetail;
    }

    public void setProductdetail(ArrayList<CartDetails> productdetail) {
        this.productdetail = productdetail;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(String tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    /**
     * The parameter name differs in case from the field, so the plain assignment targets the field
     * and not the parameter.
     */
    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getAssoonas() {
        return assoonas;
    }

    public void setAssoonas(String assoonas) {
        this.assoonas = assoonas;
    }
}
