/*
 * Fetches one order with an orderDetail request on create and, when the reply arrives, writes its
 * fields into the text views as labelled lines. The request is sent under REQ_ACCEPT_ORDER, which
 * makes ServerRequest parse the reply as an AcceptOrderList. Nothing is computed here: every
 * amount is the server's string, printed after the currency string from resources.
 */
package com.calvatra.store.orderstab;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calvatra.store.R;
import com.calvatra.store.base.BaseActivity;
import com.calvatra.store.common.LoginSession;
import com.calvatra.store.model.AcceptOrderDetails;
import com.calvatra.store.model.AcceptOrderList;
import com.calvatra.store.model.CartDetails;
import com.calvatra.store.service.RequestID;
import com.calvatra.store.service.ServerListener;
import com.calvatra.store.service.ServerRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one order, fetched from the server by the "orderid" extra: the customer, the items, the
 * amounts, the payment and the delivery time. Read-only; the order lists change the order.
 */
public class OrderDetailsScreen extends BaseActivity implements ServerListener {

    TextView orderNoTextView, customerNameTextView, customerMobileTextView, customerEmailTextView,
            addressTextView, orderTypeTextView, deliveryTimeTextView, itemsTextView, amountsTextView,
            paymentTextView, instructionTextView;
    ServerRequest serverRequest;
    LoginSession loginSession;
    /**
     * orderId and orderNo come from the "orderid" and "orderno" extras; a missing extra gives
     * null, and the title then reads "Order null".
     */
    String orderId = "", orderNo = "", currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_details_screen);
        showBackArrow();

        orderNoTextView = findViewById(R.id.orderNoTextView);
        customerNameTextView = findViewById(R.id.customerNameTextView);
        customerMobileTextView = findViewById(R.id.customerMobileTextView);
        customerEmailTextView = findViewById(R.id.customerEmailTextView);
        addressTextView = findViewById(R.id.addressTextView);
        orderTypeTextView = findViewById(R.id.orderTypeTextView);
        deliveryTimeTextView = findViewById(R.id.deliveryTimeTextView);
        itemsTextView = findViewById(R.id.itemsTextView);
        amountsTextView = findViewById(R.id.amountsTextView);
        paymentTextView = findViewById(R.id.paymentTextView);
        instructionTextView = findViewById(R.id.instructionTextView);

        serverRequest = ServerRequest.getInstance(this);
        loginSession = LoginSession.getInstance(this);
        // Read once here so that every price and amount line below uses the same currency string.
        currency = getResources().getString(R.string.currency);

        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderid");
        orderNo = intent.getStringExtra("orderno");
        setActionBarTitle("Order " + orderNo);

        if (checkInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "orderDetail");
            params.put("user_id", loginSession.getuserid());
            params.put("order_id", orderId);
            showProgressDialog();
            serverRequest.createRequest(this, params, RequestID.REQ_ACCEPT_ORDER);
        } else {
            noInternetAlertDialog();
        }
    }

    @Override
    public void onSuccess(Object result, RequestID requestID) {
        hideProgressDialog();
        // The reply is expected to hold this order as the first entry of orderdetail, and only
        // that entry is shown.
        AcceptOrderDetails order = ((AcceptOrderList) result).orderdetail.get(0);

        orderNoTextView.setText("Order No: " + order.getOrderNo());
        customerNameTextView.setText(order.getCusName());
        customerMobileTextView.setText("Phone: " + order.getCusMobile());
        customerEmailTextView.setText("Email: " + order.getCusEmail());
        addressTextView.setText("Address: " + order.getCusAddress());
        orderTypeTextView.setText("Order type: " + order.getOrderType());
        // "NOW" is matched in any case, so "now" and "Now" also show ASAP; any other value shows
        // the stored date followed by the time slot.
        if (order.getAssoonas().equalsIgnoreCase("NOW")) {
            deliveryTimeTextView.setText("Delivery: ASAP");
        } else {
            deliveryTimeTextView.setText("Delivery: " + order.getDeliveryDate() + " " + order.getTimeSolt());
        }

        // Each cart line becomes quantity, " x ", name, two spaces, then currency and unit price.
        // For example, quantity 2, name Tea and price 1.50 give "2 x Tea  " followed by currency
        // and "1.50".
        StringBuilder items = new StringBuilder();
        for (CartDetails cartDetails : order.getProductdetail()) {
            items.append(cartDetails.getQuantity()).append(" x ").append(cartDetails.getProductName())
                    .append("  ").append(currency).append(cartDetails.getPrice()).append("\n");
        }
        // trim drops the newline after the last line, and an empty cart leaves the view blank.
        itemsTextView.setText(items.toString().trim());

        // The offer and voucher lines put a minus before the currency to show them as deductions.
        // The grand total is the server's figure, not a sum of the lines above.
        amountsTextView.setText("Sub total: " + currency + order.getSubTotal()
                + "\nTax (" + order.getTax_percentage() + "%): " + currency + order.getTaxValue()
                + "\nDelivery: " + currency + order.getDeliveryCharge()
                + "\nOffer (" + order.getOfferPercentage() + "%): -" + currency + order.getOfferAmount()
                + "\nVoucher " + order.getVoucherCode() + " (" + order.getVoucherPercentage() + "%): -" + currency + order.getVoucherAmount()
                + "\nTip: " + currency + order.getTipAmount()
                + "\nGrand total: " + currency + order.getGrandTotal());
        paymentTextView.setText("Payment: " + order.getPaymentType() + " (" + order.getPaymentStatus() + ")");
        instructionTextView.setText("Instructions: " + order.getInstuction());
    }

    @Override
    public void onFailure(String message, RequestID requestID) {
        hideProgressDialog();
        toast(message);
    }
}
