/*
 * Holds two order counters that Gson decodes from the "pendingCount" and "processCount" keys. They
 * stay as strings, so a caller must parse them before doing any arithmetic.
 */
package com.calvatra.store.model;

import com.google.gson.annotations.SerializedName;

public class GetCountDetails {

    @SerializedName("pendingCount")
    String newOrderCount;

    @SerializedName("processCount")
    String processingOrderCount;

    public String getNewOrderCount() {
        return newOrderCount;
    }

    public void setNewOrderCount(String newOrderCount) {
        this.newOrderCount = newOrderCount;
    }

    public String getProcessingOrderCount() {
        return processingOrderCount;
    }

    public void setProcessingOrderCount(String processingOrderCount) {
        this.processingOrderCount = processingOrderCount;
    }
}
