/*
 * Keeps the login token and user id in the user_session preferences file. storeSessionData writes
 * both together, the getters read them back with null when absent, and clearSession wipes the
 * whole file on logout. Writes use apply, so they reach memory at once and disk in the background.
 */
package com.zaldatro.cwsgoodpay648556.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SessionManager {

    private static final String TAG = "SessionManager";
    private static final String PREF_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        Log.d(TAG, "SessionManager: Initializing SharedPreferences.");
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // Store token and user_id
    public void storeSessionData(String token, String userId) {
        Log.d(TAG, "storeSessionData: Storing session data. UserId: " + userId);
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_USER_ID, userId);
        editor.apply();
        Log.d(TAG, "storeSessionData: Session data stored successfully.");
    }

    // Get token
    public String getToken() {
        String token = sharedPreferences.getString(KEY_TOKEN, null);
        // Only whether a token exists is logged, never its value, while the user id is logged as
        // is.
        Log.d(TAG, "getToken: Retrieved Token: " + (token != null ? "present" : "null"));
        return token;
    }

    // Get user_id
    public String getUserId() {
        String userId = sharedPreferences.getString(KEY_USER_ID, null);
        Log.d(TAG, "getUserId: Retrieved UserId: " + userId);
        return userId;
    }

    // Clear session data (logout)
    public void clearSession() {
        Log.d(TAG, "clearSession: Clearing session data.");
        // clear removes every key in this file, not just the token and user id, and takes effect
        // when apply runs.
        editor.clear();
        editor.apply();
        Log.d(TAG, "clearSession: Session data cleared successfully.");
    }
}
