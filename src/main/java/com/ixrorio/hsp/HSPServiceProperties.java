package com.ixrorio.hsp;

import com.ixrorio.hsp.auth.lnc.LncInfoManager;

/**
 * What the launching server says of the service: its state, its servers and its web pages.
 */
public final class HSPServiceProperties {

    /**
     * The launching state; its code is the launching server's, its result code the one a refused login gives.
     */
    public static enum HSPLaunchingState {
        HSP_LAUNCHINGSTATE_OK(0),
        HSP_LAUNCHINGSTATE_GAMEINFO_FAIL(1),
        HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION(4),
        HSP_LAUNCHINGSTATE_GAME_INSPECTION(5),
        HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION(6);

        private final int mCode;

        private HSPLaunchingState(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }

        public int getResultCode() {
            return mCode == 0 ? 0 : 0x2000 + mCode;
        }
    }

    public static enum HSPServerName {
        HSP_SERVERNAME_LOGIN("LOGIN");

        private final String mKey;

        private HSPServerName(String key) {
            mKey = key;
        }
    }

    public static enum HSPWebName {
        HSP_WEBNAME_TERMS_URL("TERMS_URL");

        private final String mKey;

        private HSPWebName(String key) {
            mKey = key;
        }
    }

    HSPServiceProperties() {
    }

    /**
     * The state the last launching info gave; GAMEINFO_FAIL while there is none or its code is unknown.
     */
    public HSPLaunchingState getLaunchingState() {
        int code = LncInfoManager.getLaunchingStateCode();
        for (HSPLaunchingState state : HSPLaunchingState.values()) {
            if (state.mCode == code) {
                return state;
            }
        }
        return HSPLaunchingState.HSP_LAUNCHINGSTATE_GAMEINFO_FAIL;
    }

    public String getServerAddress(HSPServerName name) {
        return LncInfoManager.getServerUrl(name.mKey);
    }

    public String getWebURL(HSPWebName name) {
        return LncInfoManager.getWebUrl(name.mKey);
    }
}
