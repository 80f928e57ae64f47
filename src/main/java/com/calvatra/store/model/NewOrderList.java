/*
 * Wraps the "pendinglist" array so Gson can decode a list of new orders.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class NewOrderList {
    public ArrayList<NewOrderDetails> pendinglist;
}
