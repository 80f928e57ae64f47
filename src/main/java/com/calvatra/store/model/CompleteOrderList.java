/*
 * Wraps the "orderDetail" array so Gson can decode a list of completed orders.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class CompleteOrderList {
    public ArrayList<CompleteOrders> orderDetail;
}
