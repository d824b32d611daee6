package com.ixrorio.hsp;

import android.content.SharedPreferences;

import com.ixrorio.hsp.util.PreferenceUtil;

import java.util.UUID;

/**
 * The SDK's version and the device's id.
 */
public final class HSPUtil {

    private static final String HSP_VERSION = "1.3";
    private static final String KEY_UDID = "udid";

    private HSPUtil() {
    }

    public static String getHSPVersion() {
        return HSP_VERSION;
    }

    /**
     * An id made once for this installation and kept in the SDK's preferences.
     */
    public static synchronized String getUniqueDeviceID() {
        SharedPreferences prefs = PreferenceUtil.getPreferences();
        String udid = prefs.getString(KEY_UDID, null);
        // The id is made only when none is stored. The method is synchronized so two first calls
        // can't each make and store a different id.
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            // commit writes before it returns, so a later call, even after a restart, reads this
            // same id.
            prefs.edit().putString(KEY_UDID, udid).commit();
        }
        return udid;
    }
}
