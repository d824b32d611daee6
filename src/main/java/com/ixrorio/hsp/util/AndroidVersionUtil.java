package com.ixrorio.hsp.util;

import android.os.Build;

/**
 * The Android version the SDK runs on.
 */
public final class AndroidVersionUtil {

    private AndroidVersionUtil() {
    }

    /**
     * True on API level 11 (HONEYCOMB) and later.
     */
    public static boolean isHoneyCombAndAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
