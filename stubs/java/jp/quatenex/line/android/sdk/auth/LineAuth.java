// Stands in for the LINE SDK's sign-in result: the LINE account (mid) and the tokens issued for the channel.
package jp.quatenex.line.android.sdk.auth;

public class LineAuth {
    private final String mMid;
    private final String mAccessToken;
    private final String mRefreshToken;
    private final long mExpire;

    LineAuth(String mid, String accessToken, String refreshToken, long expire) {
        mMid = mid;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mExpire = expire;
    }

    public String getMid() {
        return mMid;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /** Milliseconds since the epoch when the access token expires. */
    public long getExpire() {
        return mExpire;
    }

    @Override
    public String toString() {
        return "LineAuth[mid=" + mMid + ", expire=" + mExpire + "]";
    }
}
