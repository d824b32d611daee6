/*
 * Opens the SDK's preferences file under one fixed name, private to the application, afresh from
 * ResourceUtil's context on each call.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The SDK's own preferences.
 */
public final class PreferenceUtil {

    private static final String PREFERENCES_NAME = "hsp.preferences";

    private PreferenceUtil() {
    }

    public static SharedPreferences getPreferences() {
        return ResourceUtil.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
