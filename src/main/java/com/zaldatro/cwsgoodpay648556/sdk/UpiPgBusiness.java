/*
 * Sends form-encoded POSTs to the payment gateway and returns the outcome on the main thread.
 * createOrder packs its seven values into a form for api/create-order, and CheckOrderStatusSDK
 * reuses post for its status call. post enqueues the request on one shared OkHttp client and reads
 * the body on the worker thread. It then posts either the body text or an error message to a
 * Result on the main looper.
 */
package com.zaldatro.cwsgoodpay648556.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldatro.cwsgoodpay648556.api.RetrofitClient;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the UPI payment gateway's create-order API. The gateway answers with a JSON body,
 * {"status": true, "result": {"payment_url": ...}} for a created order, which is handed back as
 * it is. Callbacks run on the main thread.
 */
public class UpiPgBusiness {

    private static final String TAG = "UpiPgBusiness";
    static final String GATEWAY_URL = "https://gateway.example/";
    /**
     * One client serves every call, so its connection pool and threads are shared rather than
     * rebuilt per request.
     */
    static final OkHttpClient CLIENT = new OkHttpClient();

    public interface OrderCallback {
        void onSuccess(String response);
        void onFailure(String error);
    }

    public static void createOrder(String customerMobile, String userToken, String amount, String orderId,
                                   String redirectUrl, String remark1, String remark2, OrderCallback callback) {
        // String.valueOf turns a null mobile number or token into the text "null"; the other five
        // values go in as given.
        FormBody body = new FormBody.Builder()
                .add("customer_mobile", String.valueOf(customerMobile))
                .add("user_token", String.valueOf(userToken))
                .add("amount", amount)
                .add("order_id", orderId)
                .add("redirect_url", redirectUrl)
                .add("remark1", remark1)
                .add("remark2", remark2)
                .build();
        post("api/create-order", body, callback::onSuccess, callback::onFailure);
    }

    /**
     * A single-method interface, so createOrder and CheckOrderStatusSDK can pass their own
     * callback methods as references and share post.
     */
    interface Result {
        void accept(String value);
    }

    /**
     * Posts the form to the gateway and hands the body of a 2xx answer to onSuccess, anything else
     * to onFailure, on the main thread.
     */
    static void post(String path, FormBody body, Result onSuccess, Result onFailure) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(RetrofitClient.baseUrl(GATEWAY_URL) + path)
                .post(body)
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "Gateway call failed: " + e.getMessage());
                mainHandler.post(() -> onFailure.accept(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, and kept as text because a response
                // body can be consumed only once; a missing body counts as empty.
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    mainHandler.post(() -> onSuccess.accept(text));
                } else {
                    // A non-2xx answer drops the body and reports only the status code, e.g. a 500
                    // becomes "Gateway error: 500".
                    mainHandler.post(() -> onFailure.accept("Gateway error: " + response.code()));
                }
            }
        });
    }
}
