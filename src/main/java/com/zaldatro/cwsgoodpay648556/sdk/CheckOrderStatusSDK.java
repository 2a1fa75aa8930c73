/*
 * Asks the payment gateway for one order's status by posting a form that holds only order_id to
 * api/check-order-status through UpiPgBusiness.post. The caller's OrderStatusCallback methods are
 * passed in as the Result callbacks.
 */
package com.zaldatro.cwsgoodpay648556.sdk;

import okhttp3.FormBody;

/**
 * Client of the UPI payment gateway's order-status API. The JSON body, {"status": ..., "result":
 * {"orderId", "status", "amount", "utr"}}, is handed back as it is, on the main thread.
 */
public class CheckOrderStatusSDK {

    public interface OrderStatusCallback {
        void onSuccess(String response);
        void onFailure(String error);
    }

    public static void checkOrderStatus(String orderId, OrderStatusCallback callback) {
        FormBody body = new FormBody.Builder().add("order_id", orderId).build();
        UpiPgBusiness.post("api/check-order-status", body, callback::onSuccess, callback::onFailure);
    }
}
