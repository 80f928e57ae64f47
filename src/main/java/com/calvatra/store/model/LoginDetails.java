package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * The StoreLogin reply: the server's message, the store's user id and its name.
 */
public class LoginDetails {

    @SerializedName("message")
    String message;

    @SerializedName("userid")
    String userid;

    @SerializedName("res_name")
    String resName;

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return userid;
    }

    public String getResName() {
        return resName;
    }
}
