/*
 * Writes one stability event as a log line of the form event (domain=..., code=...) at location,
 * at error level for ERROR and at info level for any other level, null included.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.util.Log;

/**
 * Reports the SDK's statistics and stability events to the log.
 */
public final class HSPBip {
    private static final String TAG = "HSPBip";

    public static enum HSPNeloLogLevel {
        HSP_NELOLOGLEVEL_INFO,
        HSP_NELOLOGLEVEL_ERROR;
    }

    private HSPBip() {
    }

    public static void reportNeloLog(HSPNeloLogLevel level, String event, String domain, String code, String location) {
        String message = event + " (domain=" + domain + ", code=" + code + ") at " + location;
        if (level == HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
