package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One of the store's drivers, as the driver list sends it.
 */
public class AssignDriverDetails {

    @SerializedName("id")
    String driverId;

    @SerializedName("name")
    String driverName;

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }
}
