package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One line of an order: the product, how many and the price of one.
 */
public class CartDetails {

    @SerializedName("product_name")
    String productName;

    @SerializedName("quantity")
    String quantity;

    @SerializedName("price")
    String price;

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
