/*
 * Wraps the "productdetail" array so Gson can decode a list of cart items.
 */
package com.calvatra.store.model;

import java.util.ArrayList;

public class CartDetailsList {
    ArrayList<CartDetails> productdetail;
}
