package com.ixrorio.hsp.auth;

/**
 * The identity provider account of the logged-in member: the provider ("line"; none for a guest) and the access
 * tokens the login server gave, a JSON object of provider and token.
 */
public final class OAuthInfo {
    private final String mProvider;
    private final String mAccessToken;

    public OAuthInfo(String provider, String accessToken) {
        mProvider = provider;
        mAccessToken = accessToken;
    }

    public String getProvider() {
        return mProvider;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
