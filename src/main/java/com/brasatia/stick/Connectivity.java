/*
 * Answers whether the active network is connected, and whether it is Wi-Fi, by asking the
 * ConnectivityManager for its active NetworkInfo on each call.
 */
package com.brasatia.stick;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reads the state of the active network.
 */
class Connectivity {
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // The active NetworkInfo is null when the device has no default network, so null counts as
        // not connected instead of throwing.
        return info != null && info.isConnected();
    }

    static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
