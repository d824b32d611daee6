package com.ixrorio.hsp.core;

/**
 * Where the SDK is on its way to a login: started, launching info checked, online or offline at the game server,
 * or failed. A login screen locks the state while it is shown; a login's final state unlocks it.
 */
public enum HSPInternalState {
    HSP_STATE_INIT,
    HSP_STATE_LNC_ONLINE,
    HSP_STATE_MASHUP_ONLINE,
    HSP_STATE_MASHUP_OFFLINE,
    HSP_STATE_INVALID,
    HSP_STATE_UNAVAILABLE;

    private static HSPInternalState sCurrentState = HSP_STATE_INIT;
    private static boolean sLocked;

    public static synchronized HSPInternalState getCurrentState() {
        return sCurrentState;
    }

    public static synchronized void setCurrentState(HSPInternalState state) {
        sCurrentState = state;
    }

    public static synchronized void setCurrentStateWithUnlock(HSPInternalState state) {
        sCurrentState = state;
        sLocked = false;
    }

    public static synchronized boolean isOnline() {
        return sCurrentState == HSP_STATE_MASHUP_ONLINE;
    }

    public static synchronized void lock() {
        sLocked = true;
    }

    public static synchronized void unlock() {
        sLocked = false;
    }

    public static synchronized boolean isLock() {
        return sLocked;
    }
}
