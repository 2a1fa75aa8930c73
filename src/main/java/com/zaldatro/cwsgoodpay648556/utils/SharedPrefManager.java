/*
 * Keeps the signed-in user's profile, token, wallet balance, last order id, recent recharges and
 * screen lock settings in the recharge_app_pref preferences file. saveUserData writes the whole
 * profile at once and marks the user logged in, and the getters read single fields back, mostly
 * with null as the fallback. Recent recharges are stored as one JSON list through Gson and
 * rewritten whole on each save. All writes share one editor made in the constructor and use apply,
 * so they return before the disk write finishes.
 */
package com.zaldatro.cwsgoodpay648556.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zaldatro.cwsgoodpay648556.models.RecentRecharge;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPrefManager {
    private static final String PREF_NAME = "recharge_app_pref";
    private static final String LAST_ORDER_ID_KEY = "last_order_id";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    // Constants for KEY
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ROLE_ID = "roleId";
    private static final String KEY_OUTLET_NAME = "outletName";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";
    private static final String KEY_MOBILE_NUMBER = "mobileNumber";
    private static final String KEY_PROFILE_PIC = "profilePic";
    private static final String KEY_KYC_ID = "kycId";
    private static final String KEY_WALLET_BALANCE = "walletBalance";
    private static final String KEY_PAN_STATUS = "panStatus";     // PanStatus
    private static final String KEY_IS_LOGGED_IN = "isLoggedIn";
    private static final String RECENT_RECHARGES_KEY = "RecentRecharges";
    private static final String KEY_SCREEN_LOCK_ENABLED = "screenLockEnabled";
    private static final String KEY_BIOMETRIC_DATA = "biometricData";

    private static final String TAG = "SharedPrefManager";

    public SharedPrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    // Save the last order ID
    public void saveLastOrderId(String orderId) {
        editor.putString(LAST_ORDER_ID_KEY, orderId);
        editor.apply();
    }

    // Retrieve the last order ID
    public String getLastOrderId() {
        return preferences.getString(LAST_ORDER_ID_KEY, null);
    }

    // Save user data
    public void saveUserData(String userId, String userName, String token, String roleId, String outletName,
                             String emailAddress, String mobileNumber, String profilePic, String kycId,
                             String walletBalance, String panStatus) {
        // All eleven fields and the logged-in flag go into one apply, so they change together; a
        // null argument removes that key, as putString does with null.
        editor.putString(KEY_USER_ID, userId)
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_ROLE_ID, roleId)
                .putString(KEY_OUTLET_NAME, outletName)
                .putString(KEY_EMAIL_ADDRESS, emailAddress)
                .putString(KEY_MOBILE_NUMBER, mobileNumber)
                .putString(KEY_PROFILE_PIC, profilePic)
                .putString(KEY_KYC_ID, kycId)
                .putString(KEY_WALLET_BALANCE, walletBalance)
                .putString(KEY_PAN_STATUS, panStatus)
                .putString(KEY_TOKEN, token)
                .putBoolean(KEY_IS_LOGGED_IN, true)
                .apply();
    }

    // Getters for user data
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    public String getUserName() {
        return preferences.getString(KEY_USER_NAME, null);
    }

    public String getRoleId() {
        return preferences.getString(KEY_ROLE_ID, null);
    }

    public String getOutletName() {
        return preferences.getString(KEY_OUTLET_NAME, null);
    }

    public String getEmailAddress() {
        return preferences.getString(KEY_EMAIL_ADDRESS, null);
    }

    public String getMobileNumber() {
        return preferences.getString(KEY_MOBILE_NUMBER, null);
    }

    public String getProfilePic() {
        return preferences.getString(KEY_PROFILE_PIC, null);
    }

    public String getKycId() {
        return preferences.getString(KEY_KYC_ID, null);
    }

    public String getWalletBalance() {
        // Unlike the other getters, a missing balance reads as the string 0, so callers that parse
        // it as a number get zero rather than null.
        return preferences.getString(KEY_WALLET_BALANCE, "0"); // Ensure default "0"
    }

    public String getPanStatus() {  // PanStatus
        return preferences.getString(KEY_PAN_STATUS, null);
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_IS_LOGGED_IN, false);
    }

    // Update wallet balance separately
    public void updateWalletBalance(double walletBalance) {
        // The balance is stored as text from String.valueOf, so 150.5 becomes "150.5" and 100
        // becomes "100.0", replacing whatever text saveUserData wrote.
        editor.putString(KEY_WALLET_BALANCE, String.valueOf(walletBalance));
        editor.apply();
    }

    // Save recent recharges
    public void saveRecentRecharge(RecentRecharge recharge) {
        // The stored list is loaded, the new entry is put in front and the whole list is written
        // back, so the newest recharge is always at index 0.
        List<RecentRecharge> recentRecharges = getRecentRecharges();
        // getRecentRecharges returns null when nothing has been saved yet, so the first save
        // starts from an empty list.
        if (recentRecharges == null) {
            recentRecharges = new ArrayList<>();
        }

        recentRecharges.add(0, recharge);

        // Keep only the latest 5 recharges
        if (recentRecharges.size() > 5) {
            // With five stored entries, the new one makes six, and keeping indices 0 to 4 drops
            // the oldest entry, which was last.
            recentRecharges = recentRecharges.subList(0, 5);
        }

        Gson gson = new Gson();
        String json = gson.toJson(recentRecharges);
        editor.putString(RECENT_RECHARGES_KEY, json);
        editor.apply();
    }

    // Get recent recharges
    public List<RecentRecharge> getRecentRecharges() {
        Gson gson = new Gson();
        String json = preferences.getString(RECENT_RECHARGES_KEY, null);
        // The anonymous TypeToken subclass keeps the element type, so Gson builds RecentRecharge
        // objects rather than generic maps.
        Type type = new TypeToken<List<RecentRecharge>>() {
        }.getType();
        // Returns null, not an empty list, when the key is missing, so callers must check for null
        // as saveRecentRecharge does.
        return (json != null) ? gson.fromJson(json, type) : null;
    }

    // Save screen lock preference (enabled/disabled)
    public void saveScreenLockPreference(boolean isEnabled) {
        editor.putBoolean(KEY_SCREEN_LOCK_ENABLED, isEnabled).apply();
    }

    // Check if screen lock is enabled
    public boolean isScreenLockEnabled() {
        return preferences.getBoolean(KEY_SCREEN_LOCK_ENABLED, false);
    }

    // Save biometric data
    public void saveBiometricData(String data) {
        editor.putString(KEY_BIOMETRIC_DATA, data).apply();
    }

    // Retrieve biometric data
    public String getBiometricData() {
        return preferences.getString(KEY_BIOMETRIC_DATA, null);
    }


    // Method to clear screen lock and biometric data
    public void clearScreenLockData() {
        // Only the two screen lock keys are removed; the profile, token and recent recharges stay.
        editor.remove(KEY_SCREEN_LOCK_ENABLED)  // Remove screen lock preference
                .remove(KEY_BIOMETRIC_DATA)     // Remove biometric data
                .apply();
        Log.d(TAG, "clearScreenLockData: Screen lock data cleared successfully.");
    }

    public void clearAll() {
        // Removes every key in this file, including the last order id and recent recharges, so
        // isLoggedIn falls back to false.
        editor.clear().apply();
    }
}
