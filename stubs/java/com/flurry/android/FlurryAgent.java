// Stands in for the Flurry analytics SDK: it records the settings and the session the game opens and closes, and
// the user it names; nothing is sent.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    public static String versionName, apiKey, userId;
    public static boolean captureUncaughtExceptions;
    public static long continueSessionMillis;
    /** The context of the session open, null when none is. */
    public static Context session;

    private FlurryAgent() {
    }

    public static void setVersionName(String name) {
        versionName = name;
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        captureUncaughtExceptions = capture;
    }

    public static void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    public static void onStartSession(Context context, String key) {
        session = context;
        apiKey = key;
    }

    public static void onEndSession(Context context) {
        if (session == context) {
            session = null;
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }
}
