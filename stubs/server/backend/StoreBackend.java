/*
 * Working replacement of the store backend (Contents.Server_url), which can't be had here. A small
 * HTTP server on 127.0.0.1 that takes the app's form POSTs with "action" and answers JSON with
 * "success" (1 or 0) and "message". Its state (the store account, its drivers, the orders with
 * their items) is loaded from seed.json beside this class, with order days turned into dates
 * counted back from today, and every request reads and changes that state.
 */
package backend;

import com.calvatra.store.common.Contents;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StoreBackend {

    static final List<String> ACCEPT_STATUSES = Arrays.asList("Accepted", "Waiting", "Driver Accepted", "Picked Up");

    HttpServer server;
    String path;
    JsonObject store;
    JsonArray drivers;
    JsonArray orders;
    LocalDate today = LocalDate.now();

    public static StoreBackend start() throws IOException {
        StoreBackend backend = new StoreBackend();
        backend.load();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The same request path as the real backend's address in Contents.
        backend.path = URI.create(Contents.Server_url).getPath();
        backend.server.createContext(backend.path, backend::handle);
        backend.server.start();
        return backend;
    }

    /** The address that Contents.Server_url is set to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    void load() throws IOException {
        try (InputStream in = StoreBackend.class.getResourceAsStream("seed.json")) {
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            store = seed.getAsJsonObject("store");
            drivers = seed.getAsJsonArray("drivers");
            orders = seed.getAsJsonArray("orders");
        }
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            order.addProperty("day", today.minusDays(order.get("daysAgo").getAsInt()).toString());
        }
    }

    void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            reply = answer(form(exchange.getRequestBody()));
        } catch (RuntimeException e) {
            reply = failure("Server error: " + e);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    synchronized JsonObject answer(Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "StoreLogin":
                if (!str(store, "email").equalsIgnoreCase(p.getOrDefault("username", ""))
                        || !str(store, "password").equals(p.get("password"))) {
                    return failure("Invalid email or password");
                }
                store.addProperty("device_id", p.getOrDefault("device_id", ""));
                JsonObject login = success("Login successful");
                login.addProperty("userid", str(store, "id"));
                login.addProperty("res_name", str(store, "name"));
                return login;
            case "forgotmail":
                if (!str(store, "email").equalsIgnoreCase(p.getOrDefault("forgetemail", ""))) {
                    return failure("This email is not registered");
                }
                return success("Password reset mail sent to " + str(store, "email"));
            case "orderStatusChange":
                return statusChange(order(p.get("order_id")), p.get("status"), p.getOrDefault("cancel_reason", ""));
        }
        if (!str(store, "id").equals(p.get("user_id"))) {
            return failure("Unknown store");
        }
        switch (action) {
            case "StoreLogout":
                store.addProperty("device_id", "");
                return success("Logged out successfully");
            case "StoreDetail":
                JsonObject detail = success("Store details");
                for (String key : new String[]{"name", "email", "phone"}) {
                    detail.addProperty(key, str(store, key));
                }
                return detail;
            case "EditStoreDetail":
                for (String key : new String[]{"name", "email", "phone"}) {
                    store.addProperty(key, p.getOrDefault(key, ""));
                }
                return success("Profile updated successfully");
            case "StoreChangePassword":
                if (!str(store, "password").equals(p.get("old_password"))) {
                    return failure("Current password is wrong");
                }
                store.addProperty("password", p.getOrDefault("new_password", ""));
                return success("Password changed successfully");
            case "pendingList":
                return list("pendinglist", "No new orders", false, "Pending");
            case "acceptList":
                return list("acceptList", "No accepted orders", false, ACCEPT_STATUSES.toArray(new String[0]));
            case "deliverList":
                return deliverList();
            case "completedOrderFillter":
                return completed(p);
            case "orderDetail":
                return orderDetail(order(p.get("order_id")));
            case "driverList":
                JsonObject driverList = success("Drivers");
                driverList.add("driverDetail", drivers);
                return driverList;
            case "assignDriver":
                return assignDriver(order(p.get("order_id")), driver(p.get("driver_id")));
            default:
                return failure("Unknown action " + action);
        }
    }

    JsonObject list(String key, String emptyMessage, boolean delivered, String... statuses) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            if (Arrays.asList(statuses).contains(str(order, "status"))
                    && (!delivered || str(order, "day").equals(today.toString()))) {
                rows.add(row(order, delivered));
            }
        }
        JsonObject reply = rows.size() == 0 ? failure(emptyMessage) : success("Orders");
        reply.add(key, rows);
        return reply;
    }

    JsonObject row(JsonObject order, boolean delivered) {
        JsonObject customer = order.getAsJsonObject("customer");
        JsonObject driver = driver(str(order, "driverId"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(order, "id"));
        row.addProperty("orderId", str(order, "orderNo"));
        row.addProperty("status", str(order, "status"));
        row.addProperty("name", str(customer, "name"));
        row.addProperty("username", str(customer, "name"));
        row.addProperty("phonenumber", str(customer, "phone"));
        row.addProperty("phone", str(customer, "phone"));
        row.addProperty("date", str(order, "day") + " " + str(order, "time"));
        row.addProperty("orderType", str(order, "orderType"));
        row.addProperty("deliverytime", str(order, "time"));
        row.addProperty("assoonas", str(order, "assoonas"));
        row.addProperty("deriverId", str(order, "driverId"));
        row.addProperty(delivered ? "driverName" : "deriverName", driver == null ? "" : str(driver, "name"));
        row.addProperty("totalAmount", money(amounts(order)[5]));
        row.addProperty("paymentMethod", str(order, "paymentType"));
        row.addProperty("paymentType", str(order, "paymentType"));
        return row;
    }

    JsonObject deliverList() {
        JsonObject reply = list("acceptList", "No orders delivered today", true, "Delivered");
        int pickup = 0, delivery = 0;
        double sales = 0;
        for (JsonElement element : reply.getAsJsonArray("acceptList")) {
            JsonObject row = element.getAsJsonObject();
            if (str(row, "orderType").equalsIgnoreCase("Delivery")) {
                delivery++;
            } else {
                pickup++;
            }
            sales += Double.parseDouble(str(row, "totalAmount"));
        }
        reply.addProperty("pickupOrders", String.valueOf(pickup));
        reply.addProperty("deliveryOrders", String.valueOf(delivery));
        reply.addProperty("totalSales", money(sales));
        return reply;
    }

    JsonObject statusChange(JsonObject order, String status, String reason) {
        if (order == null || !str(order, "status").equals("Pending")) {
            return failure("This order is no longer pending");
        }
        if ("Accept".equals(status)) {
            order.addProperty("status", "Accepted");
            return success("Order accepted");
        } else if ("failed".equals(status)) {
            order.addProperty("status", "Rejected");
            order.addProperty("cancelReason", reason);
            return success("Order rejected");
        }
        return failure("Unknown status " + status);
    }

    JsonObject completed(Map<String, String> p) {
        LocalDate from, to = today;
        String sortby = p.get("sortby");
        if (sortby == null) {
            from = LocalDate.parse(p.get("from"));
            to = LocalDate.parse(p.get("to"));
        } else if (sortby.equals("Today")) {
            from = today;
        } else if (sortby.equals("Yesterday")) {
            from = to = today.minusDays(1);
        } else if (sortby.equals("ThisWeek")) {
            from = today.with(DayOfWeek.MONDAY);
        } else if (sortby.equals("ThisMonth")) {
            from = today.withDayOfMonth(1);
        } else {
            return failure("Unknown period " + sortby);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : orders) {
            JsonObject order = element.getAsJsonObject();
            LocalDate day = LocalDate.parse(str(order, "day"));
            if (str(order, "status").equals("Delivered") && !day.isBefore(from) && !day.isAfter(to)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(order, "id"));
                row.addProperty("order_id", str(order, "orderNo"));
                row.addProperty("delivered_date", str(order, "day") + " " + str(order, "time"));
                row.addProperty("total", money(amounts(order)[5]));
                row.addProperty("orderType", str(order, "orderType"));
                row.addProperty("paymentType", str(order, "paymentType"));
                rows.add(row);
            }
        }
        JsonObject reply = rows.size() == 0 ? failure("No orders found") : success("Orders");
        reply.add("orderDetail", rows);
        return reply;
    }

    JsonObject orderDetail(JsonObject order) {
        if (order == null) {
            return failure("Order not found");
        }
        JsonObject customer = order.getAsJsonObject("customer");
        double[] amounts = amounts(order);
        JsonObject detail = new JsonObject();
        detail.addProperty("ref_number", str(order, "orderNo"));
        detail.addProperty("name", str(customer, "name"));
        detail.addProperty("address", str(customer, "address"));
        detail.addProperty("mail", str(customer, "email"));
        detail.addProperty("phone", str(customer, "phone"));
        detail.addProperty("sub_tot", money(amounts[0]));
        detail.addProperty("taxPercentage", str(order, "taxPercentage"));
        detail.addProperty("tax", money(amounts[1]));
        detail.addProperty("delivery", str(order, "delivery"));
        detail.addProperty("offerPercentage", str(order, "offerPercentage"));
        detail.addProperty("offer", money(amounts[2]));
        detail.addProperty("voucherCode", str(order, "voucherCode"));
        detail.addProperty("voucherPercentage", str(order, "voucherPercentage"));
        detail.addProperty("voucherAmount", money(amounts[3]));
        detail.addProperty("tipAmount", str(order, "tip"));
        detail.addProperty("grand_tot", money(amounts[5]));
        detail.addProperty("payment_type", str(order, "paymentType"));
        boolean paid = !str(order, "paymentType").equals("COD") || str(order, "status").equals("Delivered");
        detail.addProperty("paymentStatus", paid ? "Paid" : "Unpaid");
        detail.addProperty("orderType", str(order, "orderType"));
        detail.addProperty("orderdescrption", str(order, "instruction"));
        detail.addProperty("DeliveryDate", str(order, "day"));
        detail.addProperty("DeliveryTime", str(order, "time"));
        detail.addProperty("Distancevalue", str(order, "distance"));
        detail.addProperty("assoonas", str(order, "assoonas"));
        detail.add("productdetail", order.getAsJsonArray("items"));
        JsonArray list = new JsonArray();
        list.add(detail);
        JsonObject reply = success("Order details");
        reply.add("orderdetail", list);
        return reply;
    }

    JsonObject assignDriver(JsonObject order, JsonObject driver) {
        if (driver == null) {
            return failure("Driver not found");
        }
        if (order == null || !str(order, "orderType").equals("Delivery") || !str(order, "status").equals("Accepted")) {
            return failure("This order can't take a driver");
        }
        order.addProperty("status", "Waiting");
        order.addProperty("driverId", str(driver, "id"));
        return success(str(driver, "name") + " assigned to order " + str(order, "orderNo"));
    }

    /** Sub total, tax, offer, voucher, delivery charge and grand total of an order. */
    static double[] amounts(JsonObject order) {
        double subTotal = 0;
        for (JsonElement element : order.getAsJsonArray("items")) {
            JsonObject item = element.getAsJsonObject();
            subTotal += item.get("quantity").getAsInt() * item.get("price").getAsDouble();
        }
        double tax = subTotal * order.get("taxPercentage").getAsDouble() / 100;
        double offer = subTotal * order.get("offerPercentage").getAsDouble() / 100;
        double voucher = subTotal * order.get("voucherPercentage").getAsDouble() / 100;
        double delivery = order.get("delivery").getAsDouble();
        double grand = subTotal + tax - offer - voucher + delivery + order.get("tip").getAsDouble();
        return new double[]{subTotal, tax, offer, voucher, delivery, grand};
    }

    JsonObject order(String id) {
        return find(orders, id);
    }

    JsonObject driver(String id) {
        return find(drivers, id);
    }

    static JsonObject find(JsonArray array, String id) {
        for (JsonElement element : array) {
            if (str(element.getAsJsonObject(), "id").equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    static JsonObject success(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 1);
        reply.addProperty("message", message);
        return reply;
    }

    static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", 0);
        reply.addProperty("message", message);
        return reply;
    }
}
