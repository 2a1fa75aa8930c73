/*
 * Reports whether the device is online by asking the system ConnectivityManager for its active
 * network.
 */
package com.zaldatro.cwsgoodpay648556.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // True when the device has a connected network
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service there is nothing to ask, so the device counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, which also counts as
        // offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
