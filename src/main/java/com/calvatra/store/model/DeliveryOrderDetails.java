package com.calvatra.store.model;

/**
 * A delivered order: the deliverList reply sends the same fields as an accepted order.
 */
public class DeliveryOrderDetails extends ProcessingOrderDetails {
}
