// Stands in for the LINE SDK's sign-in (LINE's auth server and the LINE app). A sign-in for the application's
// channel hands back, on the main thread, tokens issued for that channel and the device's LINE account. LINE's
// redirect only reaches an application that declares the channel's scheme (line.<channel id>), so a sign-in for any
// other channel or scheme fails. The access token reads "<channel id>.<mid>.<nonce>", which the game server
// stand-in checks as LINE's API would tell the game server. No LINE app is installed unless the package manager
// says so: the app-to-app sign-in then fails. A sign-in retried without the user succeeds once the channel has
// been signed in on the device, which the SDK keeps in the application's preferences.
package jp.quatenex.line.android.sdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class LineAuthManager {

    private static final String LINE_PACKAGE = "jp.quatenex.line.android";
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;
    /** The device's LINE account. */
    private static final String MID = "U" + UUID.randomUUID().toString().replace("-", "");
    private static final String PREFERENCES = "jp.quatenex.line.android.sdk";
    private static LineAuthManager sRunning;

    private final String mChannelId;
    private final String mAuthScheme;
    private LoginListener mListener;

    private LineAuthManager(String channelId, String authScheme) {
        mChannelId = channelId;
        mAuthScheme = authScheme;
    }

    public static LineAuthManager getInstance(String channelId, String authScheme) {
        return new LineAuthManager(channelId, authScheme);
    }

    /**
     * Lets go of the manager's listener: a sign-in still running answers no one.
     */
    public static synchronized void dispose(LineAuthManager manager) {
        manager.mListener = null;
    }

    public static boolean isLineInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(LINE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isLoginSupportedLineInstalled(Context context) {
        return isLineInstalled(context);
    }

    /**
     * The sign-in on LINE's pages (e-mail and password).
     */
    public void login(Activity activity, LoginListener listener) {
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse(mAuthScheme + "://"));
        if (!mAuthScheme.equals("line." + mChannelId)
                || activity.getPackageManager().queryIntentActivities(redirect, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            answer(listener, null, "No application takes the redirect of channel " + mChannelId);
            return;
        }
        activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(mChannelId, true).commit();
        answer(listener, new LineAuth(MID, mChannelId + "." + MID + "." + UUID.randomUUID(), UUID.randomUUID().toString(),
                System.currentTimeMillis() + TOKEN_LIFETIME), null);
    }

    /**
     * The sign-in through the LINE app.
     */
    public void a2aLogin(Activity activity, LoginListener listener) {
        if (isLineInstalled(activity)) {
            login(activity, listener);
        } else {
            answer(listener, null, "LINE is not installed");
        }
    }

    /**
     * @return whether the sign-in is retried without the user, which it is once the channel has been signed in
     */
    public boolean retryLogin(Activity activity, LoginListener listener) {
        if (!activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(mChannelId, false)) {
            return false;
        }
        login(activity, listener);
        return true;
    }

    /**
     * A sign-in of this process that is still running answers the given listener; none outlives its process here.
     */
    public static synchronized void setOrExecuteLoginListenerIfKilledProcess(Intent intent, LoginListener listener,
            OnProcessingIfKilledProcessListener processingListener) {
        if (sRunning != null) {
            sRunning.mListener = listener;
            processingListener.onProcessing();
        }
    }

    private void answer(LoginListener listener, final LineAuth auth, final String failure) {
        synchronized (LineAuthManager.class) {
            mListener = listener;
            sRunning = this;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LoginListener answered;
                synchronized (LineAuthManager.class) {
                    answered = mListener;
                    mListener = null;
                    if (sRunning == LineAuthManager.this) {
                        sRunning = null;
                    }
                }
                if (answered == null) {
                    return;
                } else if (auth != null) {
                    answered.onSuccess(auth);
                } else {
                    answered.onFail(new AuthException(failure));
                }
            }
        });
    }
}
