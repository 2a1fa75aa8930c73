package com.zaldatro.cwsgoodpay648556.stubs;

import com.zaldatro.cwsgoodpay648556.stubs.StandIns.Reply;
import com.zaldatro.cwsgoodpay648556.stubs.StandIns.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for the UPI payment gateway, a billing service that is not rebuilt here. It
 * creates orders with a payment_url of its own, a page that holds the order's UPI link, and answers
 * PENDING for every order. Nothing the app can send pays an order: only a test's own call to
 * markPaid does, after which the order answers COMPLETED with its amount and UTR.
 */
public class GatewayStub {

    private final String baseUrl;
    private final Map<String, String[]> orders = new HashMap<>(); // order id -> amount, utr

    GatewayStub(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public synchronized void markPaid(String orderId, String utr) {
        orders.get(orderId)[1] = utr;
    }

    synchronized Reply handle(String path, Request request) {
        String orderId = request.get("order_id");
        if (path.startsWith("/pay/")) {
            // The order's page holds its UPI payment link, as a gateway's page does; it pays nothing.
            String id = path.substring(5);
            String[] order = orders.get(id);
            if (order == null) {
                return new Reply(404, "text/html", "<html><body>No order " + id + ".</body></html>");
            }
            String link = "upi://pay?pa=goodpay.standin@upi&amp;pn=GoodPay%20Gateway&amp;mc=0000&amp;tr=" + id
                    + "&amp;tn=Wallet%20top-up&amp;am=" + order[0] + "&amp;cu=INR";
            return new Reply(200, "text/html", "<html><body>GoodPay gateway stand-in: order " + id
                    + " waits for payment. <a href=\"" + link + "\">Pay by UPI</a></body></html>");
        }
        if (path.equals("/api/create-order")) {
            if (orderId == null || request.get("amount") == null || orders.containsKey(orderId)) {
                return Reply.json(Map.of("status", false, "message", "Missing or duplicate order"));
            }
            orders.put(orderId, new String[]{request.get("amount"), null});
            return Reply.json(Map.of("status", true, "message", "Order Created",
                    "result", Map.of("orderId", orderId, "payment_url", baseUrl + "pay/" + orderId)));
        }
        if (path.equals("/api/check-order-status")) {
            String[] order = orders.get(orderId);
            if (order == null) {
                return Reply.json(Map.of("status", "ERROR", "message", "Order not found"));
            }
            String status = order[1] == null ? "PENDING" : "COMPLETED";
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("orderId", orderId);
            result.put("status", status);
            result.put("amount", order[0]);
            result.put("utr", order[1] == null ? "" : order[1]);
            return Reply.json(Map.of("status", status, "message", "Order " + status, "result", result));
        }
        return Reply.json(404, Map.of("status", false, "message", "Not found: " + path));
    }
}
