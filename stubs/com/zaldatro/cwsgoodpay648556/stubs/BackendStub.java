package com.zaldatro.cwsgoodpay648556.stubs;

import com.zaldatro.cwsgoodpay648556.stubs.StandIns.Reply;
import com.zaldatro.cwsgoodpay648556.stubs.StandIns.Request;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for GoodPay's backend, which can't be had here: users keyed by mobile number, OTP
 * login, wallet, recharges, wallet top-up orders and the transaction list, all in memory. The
 * OTP is "delivered" by printing it to this process's log; tests read it with lastOtp.
 */
public class BackendStub {

    /** An Indian mobile number: ten digits, the first of them 6 to 9. */
    private static final String MOBILE = "[6-9]\\d{9}";
    /** Number prefix -> operator, operator code, circle, circle code. */
    private static final String[][] OPERATORS = {
            {"98", "Airtel", "AT", "Delhi", "DL"},
            {"99", "Airtel", "AT", "Mumbai", "MB"},
            {"70", "Jio", "JO", "Maharashtra", "MH"},
            {"89", "Jio", "JO", "Karnataka", "KA"},
            {"97", "Vi", "VI", "Gujarat", "GJ"},
            {"94", "BSNL", "BS", "Kerala", "KL"},
    };
    /** Operator code -> plans as price, description. */
    private static final Map<String, String[][]> PLANS = Map.of(
            "AT", new String[][]{{"199", "1GB/day, unlimited calls, 24 days"}, {"299", "1.5GB/day, unlimited calls, 28 days"}, {"719", "1.5GB/day, unlimited calls, 84 days"}},
            "JO", new String[][]{{"209", "1GB/day, unlimited calls, 28 days"}, {"239", "1.5GB/day, unlimited calls, 28 days"}, {"666", "1.5GB/day, unlimited calls, 84 days"}},
            "VI", new String[][]{{"179", "2GB total, unlimited calls, 28 days"}, {"319", "2GB/day, unlimited calls, 31 days"}},
            "BS", new String[][]{{"107", "3GB total, 35 days"}, {"397", "2GB/day, 150 days"}});

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> mobileByToken = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private int nextId = 1;

    static class User {
        String id, firstName, lastName, email, mobile, refercode, otp;
        double balance;
        final List<Map<String, Object>> transactions = new ArrayList<>();
    }

    static class Order {
        String id, mobile;
        double amount;
        boolean credited;
    }

    public synchronized String lastOtp(String mobile) {
        User user = users.get(mobile);
        return user == null ? null : user.otp;
    }

    public synchronized double balance(String mobile) {
        return users.get(mobile).balance;
    }

    synchronized Reply handle(String path, Request request) {
        switch (path) {
            case "register": return register(request);
            case "send-otp": return sendOtp(request.get("phone"));
            case "verify-otp": return verifyOtp(request);
            case "plans": return Reply.json(allPlans());
            case "dth-recharge": return dthRecharge(request);
            default: break;
        }
        User user = request.token == null ? null : users.get(mobileByToken.get(request.token));
        switch (path) {
            case "validate-token": return Reply.json(error(user == null ? 1 : 0, user == null ? "Invalid token" : "Valid session"));
            case "user-data": return user == null ? Reply.json(error(1, "Invalid token")) : userData(user);
            case "refer-code": return user == null ? Reply.json(error(1, "Invalid token")) : referCode(user);
            case "recharge-details": return user == null ? Reply.json(error(2, "Unauthorized")) : rechargeDetails(request);
            case "recharge": return user == null ? Reply.json(error(2, "Unauthorized")) : recharge(user, request);
            case "transactions": return user == null ? Reply.json(error(1, "Invalid token")) : transactions(user);
            default: break;
        }
        if (user == null) {
            return Reply.json(401, status(false, "Unauthorized", null));
        }
        switch (path) {
            case "create-payment-order": return createPaymentOrder(user, request);
            case "update-payment-status": return updatePaymentStatus(user, request);
            case "wallet-balance": return Reply.json(status(true, "Wallet balance", user));
            case "check-order-status": return checkOrderStatus(user, request.get("order_id"));
            default: return Reply.json(404, status(false, "Not found: " + path, null));
        }
    }

    private Reply register(Request request) {
        String phone = request.get("phone");
        if (request.get("firstName") == null || request.get("lastName") == null || request.get("email") == null
                || phone == null || !phone.matches(MOBILE)) {
            return Reply.json(error(1, "First name, last name, email and a valid mobile number are required"));
        }
        if (users.containsKey(phone)) {
            return Reply.json(error(1, "This mobile number is already registered"));
        }
        User user = new User();
        user.id = String.valueOf(nextId++);
        user.firstName = request.get("firstName");
        user.lastName = request.get("lastName");
        user.email = request.get("email");
        user.mobile = phone;
        user.refercode = "GP" + user.id + phone.substring(6);
        users.put(phone, user);
        return sendOtp(phone);
    }

    private Reply sendOtp(String phone) {
        if (phone == null || !phone.matches(MOBILE)) {
            return Reply.json(error(1, "Enter a valid mobile number"));
        }
        User user = users.get(phone);
        if (user == null) {
            return Reply.json(error(2, "Mobile number is not registered"));
        }
        user.otp = String.format("%06d", random.nextInt(1_000_000));
        System.out.println("[backend stand-in] OTP for " + phone + ": " + user.otp);
        return Reply.json(error(0, "OTP sent to " + phone));
    }

    private Reply verifyOtp(Request request) {
        User user = request.get("phone") == null ? null : users.get(request.get("phone"));
        String otp = request.get("otp");
        if (user == null || user.otp == null || !user.otp.equals(otp)) {
            return Reply.json(error(1, "Invalid OTP"));
        }
        user.otp = null;
        // One session a user: a new login ends the one before.
        mobileByToken.values().remove(user.mobile);
        String token = UUID.randomUUID().toString();
        mobileByToken.put(token, user.mobile);
        Map<String, Object> body = error(0, "Login successful");
        body.put("name", user.firstName + " " + user.lastName);
        body.put("token", token);
        body.putAll(profile(user));
        return Reply.json(body);
    }

    private Map<String, Object> profile(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", user.id);
        data.put("userName", user.firstName + " " + user.lastName);
        data.put("roleId", "5");
        data.put("outletName", user.firstName + "'s Store");
        data.put("emailAddress", user.email);
        data.put("mobileNumber", user.mobile);
        data.put("profilePic", "");
        data.put("kycId", "");
        data.put("walletBalance", String.format("%.2f", user.balance));
        data.put("panStatus", "1");
        return data;
    }

    private Reply userData(User user) {
        Map<String, Object> body = error(0, "User data");
        body.put("data", profile(user));
        return Reply.json(body);
    }

    private Reply referCode(User user) {
        Map<String, Object> body = error(0, "Referral code");
        body.put("refercode", user.refercode);
        return Reply.json(body);
    }

    private static String[] operator(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        String number = digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
        for (String[] row : OPERATORS) {
            if (number.length() == 10 && number.startsWith(row[0])) {
                return row;
            }
        }
        return null;
    }

    private static List<Map<String, String>> plans(String operatorCode) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] plan : PLANS.get(operatorCode)) {
            list.add(Map.of("price", plan[0], "description", plan[1]));
        }
        return list;
    }

    private static List<Map<String, String>> allPlans() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String code : new String[]{"AT", "JO", "VI", "BS"}) {
            list.addAll(plans(code));
        }
        return list;
    }

    private Reply rechargeDetails(Request request) {
        String[] row = operator(request.get("mobile"));
        if (row == null) {
            return Reply.json(error(1, "No operator found for this number"));
        }
        Map<String, Object> body = error(0, "Operator found");
        body.put("operator", row[1]);
        body.put("operatorCode", row[2]);
        body.put("state", row[3]);
        body.put("stateCode", row[4]);
        body.put("offers", plans(row[2]));
        return Reply.json(body);
    }

    private Reply recharge(User user, Request request) {
        String phone = request.get("phone");
        double amount = parseAmount(request.get("amount"));
        if (phone == null || amount <= 0 || request.get("operatorCode") == null) {
            return Reply.json(error(1, "Enter a number, its operator and an amount"));
        }
        if (user.balance < amount) {
            return Reply.json(error(1, String.format("Insufficient wallet balance: ₹%.2f", user.balance)));
        }
        String orderId = "RC" + System.nanoTime();
        addTransaction(user, orderId, phone, -amount, "Recharge", "Debit", "Mobile Recharge " + request.get("operatorCode"));
        Map<String, Object> body = error(0, String.format("Recharge of ₹%.2f for %s successful", amount, phone));
        body.put("walletBalance", user.balance);
        return Reply.json(body);
    }

    private Reply dthRecharge(Request request) {
        String provider = request.get("provider");
        String subscriberId = request.get("subscriberId");
        String amount = request.get("amount");
        if (provider == null || subscriberId == null || parseAmount(amount) <= 0) {
            return Reply.json(422, Map.of("message", "Provider, subscriber ID and amount are required"));
        }
        return Reply.json(Map.of("message", "DTH recharge of ₹" + amount + " for subscriber " + subscriberId
                + " on " + provider + " accepted"));
    }

    private Reply createPaymentOrder(User user, Request request) {
        double amount = parseAmount(request.get("amount"));
        if (amount < 1 || !user.id.equals(request.get("user_id"))) {
            return Reply.json(status(false, "Invalid order request", user));
        }
        Order order = new Order();
        order.id = "GPO" + System.currentTimeMillis() + (nextId++);
        order.mobile = user.mobile;
        order.amount = amount;
        orders.put(order.id, order);
        Map<String, Object> body = status(true, "Order created", user);
        body.put("order_id", order.id);
        body.put("amount", amount);
        return Reply.json(body);
    }

    /** Credits a user's own order once, and only when the status says it was paid. */
    private Reply updatePaymentStatus(User user, Request request) {
        Order order = orders.get(request.get("order_id"));
        String paid = request.get("status");
        if (order == null || !order.mobile.equals(user.mobile)) {
            return Reply.json(status(false, "Unknown order", user));
        }
        if (order.credited) {
            return Reply.json(status(false, "Order already credited", user));
        }
        if (!"COMPLETED".equalsIgnoreCase(paid) && !"SUCCESS".equalsIgnoreCase(paid)) {
            return Reply.json(status(false, "Payment not completed", user));
        }
        order.credited = true;
        addTransaction(user, order.id, user.mobile, order.amount, "Upi Add Money", "Credit", "UPI " + request.get("utr"));
        return Reply.json(status(true, "Wallet credited with ₹" + String.format("%.2f", order.amount), user));
    }

    private Reply checkOrderStatus(User user, String orderId) {
        Order order = orders.get(orderId);
        if (order == null || !order.mobile.equals(user.mobile)) {
            return Reply.json(status(false, "Unknown order", user));
        }
        Map<String, Object> body = status(true, "Order status", user);
        body.put("order_id", order.id);
        body.put("amount", order.amount);
        body.put("payment_status", order.credited ? "COMPLETED" : "PENDING");
        return Reply.json(body);
    }

    private Reply transactions(User user) {
        Map<String, Object> body = error(0, user.transactions.size() + " transactions");
        List<Map<String, Object>> newestFirst = new ArrayList<>(user.transactions);
        java.util.Collections.reverse(newestFirst);
        body.put("data", newestFirst);
        return Reply.json(body);
    }

    private void addTransaction(User user, String orderId, String number, double change, String type, String fundType, String path) {
        Map<String, Object> tx = new LinkedHashMap<>();
        tx.put("orderId", orderId);
        tx.put("number", number);
        tx.put("amount", Math.abs(change));
        tx.put("totalAmount", Math.abs(change));
        tx.put("commission", 0.0);
        tx.put("charges", 0.0);
        tx.put("openingBalance", user.balance);
        user.balance += change;
        tx.put("closingBalance", user.balance);
        tx.put("status", "Success");
        tx.put("path", path);
        tx.put("createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tx.put("transactionType", type);
        tx.put("fundType", fundType);
        user.transactions.add(tx);
    }

    private static double parseAmount(String amount) {
        try {
            return amount == null ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> error(int error, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("error", error);
        body.put("message", message);
        return body;
    }

    private static Map<String, Object> status(boolean status, String message, User user) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("message", message);
        if (user != null) {
            body.put("wallet_balance", user.balance);
        }
        return body;
    }
}
