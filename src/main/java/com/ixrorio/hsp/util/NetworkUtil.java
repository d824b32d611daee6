/*
 * Reads the device's connectivity and mobile network operator through system services taken from
 * ResourceUtil's context.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The device's network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ResourceUtil.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, so this gives false instead of throwing.
        return info != null && info.isConnected();
    }

    public static String getNetworkOperatorName() {
        TelephonyManager manager = (TelephonyManager) ResourceUtil.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Asks the telephony service on each call; nothing is kept between calls.
        return manager.getNetworkOperatorName();
    }
}
