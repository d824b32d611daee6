package com.ixrorio.hsp.push;

import android.content.Context;

import com.ixrorio.hsp.util.Log;

/**
 * Push notifications of the game through the NPush library the application ships (LINE's, Ixrorio's or the global
 * one, whichever {@link NPushBroker} finds).
 */
public final class HSPPushManager {
    private static final String TAG = "HSPPushManager";

    enum NPushType {
        LINE, IXRORIO, GLOBAL
    }

    private HSPPushManager() {
    }

    /**
     * Subscribes the device to the push service; the NPush library answers with its target id in a broadcast.
     *
     * @return whether the library took the request
     */
    public static boolean requestSubscribe(Context context, String serviceID) {
        Log.i(TAG, "requestSubscribe: " + serviceID);
        return NPushBroker.getInstance().requestSubscribe(context, serviceID);
    }
}
