/*
 * Stores the login flag, user name and email in a private preferences file named rechargeAppPrefs,
 * separate from the files the other preference classes use. Each setter writes through one editor
 * made in the constructor and commits synchronously, so the value is on disk when the call
 * returns. Getters fall back to false or null for keys that were never saved.
 */
package com.zaldatro.cwsgoodpay648556.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public static final String PREF_NAME = "rechargeAppPrefs";
    public static final String IS_USER_LOGGED_IN = "isUserLoggedIn";
    public static final String USER_NAME = "userName";
    public static final String USER_EMAIL = "userEmail";
    private Context context;

    // Constructor
    public PrefManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // Set user logged in status
    public void setUserLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(IS_USER_LOGGED_IN, isLoggedIn);
        // commit blocks the calling thread until the write finishes and returns a success flag,
        // which is ignored here.
        editor.commit();
    }

    // Check if the user is logged in
    public boolean isUserLoggedIn() {
        return sharedPreferences.getBoolean(IS_USER_LOGGED_IN, false);
    }

    // Save the user's name
    public void saveUserName(String userName) {
        editor.putString(USER_NAME, userName);
        editor.commit();
    }

    // Get the user's name
    public String getUserName() {
        return sharedPreferences.getString(USER_NAME, null);
    }

    // Save the user's email
    public void saveUserEmail(String userEmail) {
        editor.putString(USER_EMAIL, userEmail);
        editor.commit();
    }

    // Get the user's email
    public String getUserEmail() {
        return sharedPreferences.getString(USER_EMAIL, null);
    }


}
