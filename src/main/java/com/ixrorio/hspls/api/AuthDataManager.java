package com.ixrorio.hspls.api;

import com.ixrorio.hsp.util.PreferenceUtil;

/**
 * Keeps the auth data the login server gave at the member's last login, in the SDK's preferences, so that the next
 * start logs in again without asking.
 */
public final class AuthDataManager {

    private static final String KEY_AUTO_LOGIN_TOKEN = "hspls.neo.autoLoginToken";

    private AuthDataManager() {
    }

    /**
     * @return the auth data the last login stored, or null if there is none
     */
    public static LoginAuthDataNeo loadLoginAuthDataNeo() {
        String token = PreferenceUtil.getPreferences().getString(KEY_AUTO_LOGIN_TOKEN, null);
        return token == null ? null : new LoginAuthDataNeo(token);
    }

    /**
     * Keeps the auto-login token the login server gave for the next start.
     */
    public static void saveLoginAuthDataNeo(String autoLoginToken) {
        PreferenceUtil.getPreferences().edit().putString(KEY_AUTO_LOGIN_TOKEN, autoLoginToken).commit();
    }

    /**
     * The auth data of a login through the login server.
     */
    public static final class LoginAuthDataNeo {
        private final String mAutoLoginToken;

        public LoginAuthDataNeo(String autoLoginToken) {
            mAutoLoginToken = autoLoginToken;
        }

        public String getAutoLoginToken() {
            return mAutoLoginToken;
        }
    }
}
