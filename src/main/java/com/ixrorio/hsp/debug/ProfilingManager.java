/*
 * Logs the milliseconds between a start call and an end call of the same name, keeping start times
 * in a concurrent map keyed by name.
 */
package com.ixrorio.hsp.debug;

import com.ixrorio.hsp.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures how long the named steps of the SDK take and logs it.
 */
public final class ProfilingManager {
    private static final String TAG = "ProfilingManager";

    private static final Map<String, Long> sStartTimes = new ConcurrentHashMap<String, Long>();

    private ProfilingManager() {
    }

    public static void startTimeMeasure(String name) {
        sStartTimes.put(name, System.currentTimeMillis());
    }

    public static void endTimeMeasure(String name) {
        // Removing the entry makes each start count once: an end with no start, or a second end,
        // logs nothing.
        Long start = sStartTimes.remove(name);
        if (start != null) {
            Log.d(TAG, name + ": " + (System.currentTimeMillis() - start) + " ms");
        }
    }
}
