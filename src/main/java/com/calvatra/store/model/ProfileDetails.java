/*
 * Gson fills the store's profile from the StoreDetail reply's name, email and phone keys; the
 * cus-prefixed fields hold the store's values, not a customer's.
 */
package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * The StoreDetail reply: the store's name, email and phone.
 */
public class ProfileDetails {

    @SerializedName("name")
    String cusName;

    @SerializedName("email")
    String cusEmail;

    @SerializedName("phone")
    String cusMoblie;

    public String getCusName() {
        return cusName;
    }

    public String getCusEmail() {
        return cusEmail;
    }

    public String getCusMoblie() {
        return cusMoblie;
    }
}
