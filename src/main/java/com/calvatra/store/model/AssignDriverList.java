/*
 * Wraps the "driverDetail" array so Gson can decode a list of drivers.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class AssignDriverList {
    public ArrayList<AssignDriverDetails> driverDetail;
}
