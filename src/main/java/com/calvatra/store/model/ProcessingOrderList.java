/*
 * Wraps the "acceptList" array so Gson can decode a list of processing orders.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class ProcessingOrderList {
    public ArrayList<ProcessingOrderDetails> acceptList;
}
