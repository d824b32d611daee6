package com.ixrorio.hsp;

/**
 * The SDK's state as the game sees it.
 */
public enum HSPState {
    HSP_STATE_INIT(0),
    HSP_STATE_ONLINE(1),
    HSP_STATE_OFFLINE(2),
    HSP_STATE_UNAVAILABLE(3);

    private final int mValue;

    private HSPState(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
