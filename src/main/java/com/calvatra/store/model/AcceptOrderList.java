/*
 * Wraps the "orderdetail" array so Gson can decode a list of accepted orders.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class AcceptOrderList {
    public ArrayList<AcceptOrderDetails> orderdetail;
}
