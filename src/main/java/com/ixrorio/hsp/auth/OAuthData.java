package com.ixrorio.hsp.auth;

/**
 * The credentials an identity provider gave at its sign-in, which the login server checks with the provider.
 */
public final class OAuthData {
    private final int mVersion;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final long mExpire;

    private OAuthData(int version, String accessToken, String refreshToken, long expire) {
        mVersion = version;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mExpire = expire;
    }

    /**
     * @param expire milliseconds since the epoch when the access token expires
     */
    public static OAuthData createOAuth2Data(String accessToken, String refreshToken, long expire) {
        return new OAuthData(2, accessToken, refreshToken, expire);
    }

    public int getVersion() {
        return mVersion;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public long getExpire() {
        return mExpire;
    }
}
