/*
 * Runs a small embedded HTTP server on port 8080 that accepts POST requests, logs their form
 * parameters and answers with a fixed JSON acknowledgement. startWebhook creates at most one
 * instance and keeps it in a static field. Because creating the instance also starts the server,
 * isRunning only reports whether construction once succeeded.
 */
package com.zaldatro.cwsgoodpay648556.sdk;

import android.util.Log;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WebhookSDK extends NanoHTTPD {

    private static final String TAG = "WebhookSDK";
    private static WebhookSDK instance;

    public WebhookSDK() throws IOException {
        super(8080); // Port where webhook listens
        // Listening begins here, inside the constructor, and the false flag runs the server
        // threads as non-daemon threads.
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        Log.d(TAG, "\u2705 Webhook server started on port 8080");
    }

    @Override
    public Response serve(IHTTPSession session) {
        Log.d(TAG, "\ud83d\udce1 Webhook request received");

        if (Method.POST.equals(session.getMethod())) {
            try {
                // Read POST parameters: a form-encoded body reaches them only once it is parsed
                session.parseBody(new HashMap<>());
                Map<String, String> postData = session.getParms();
                Log.d(TAG, "\ud83d\udcdd Webhook Data: " + postData.toString());

                return newFixedLengthResponse(Response.Status.OK, "application/json", "{ \"message\": \"Webhook received\" }");
            } catch (Exception e) {
                Log.e(TAG, "\u26a0\ufe0f Webhook processing error", e);
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "Error processing webhook");
            }
        } else {
            // Any other method, GET included, is rejected with 405 without its body being read.
            return newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, "text/plain", "Method Not Allowed");
        }
    }

    public static void startWebhook() {
        if (instance == null) {
            try {
                // If construction throws, instance stays null, so a later call tries to bind the
                // port again.
                instance = new WebhookSDK();
            } catch (IOException e) {
                Log.e(TAG, "\u274c Error starting Webhook Server", e);
            }
        } else {
            Log.d(TAG, "\u26a1 Webhook already running.");
        }
    }

    public static boolean isRunning() {
        return instance != null;
    }
}
