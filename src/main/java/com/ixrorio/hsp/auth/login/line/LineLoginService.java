/*
 * Provides a login service that authenticates through LineAuthManager and then signs in to, or
 * maps, the platform account through HSPSilosService. initialize must run first: it reads the
 * channel ID, derives the callback scheme, checks the manifest for the required activities and
 * meta data, configures the SDK, registers views and installs an instance as the active login
 * service. appLogin starts an interactive login on the UI thread and reports through a handler,
 * and waitLoginResult lets another thread block until that flow finishes. Both coordinate through
 * the inherited lock and isLoginProcessing flag, while tokens pass through the static sOAuthData,
 * which login and mappingToAccount use once and then clear.
 */
package com.ixrorio.hsp.auth.login.line;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMappingType;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.LncIdpInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.HSPSilosService;
import com.ixrorio.hsp.auth.login.LoginService;
import com.ixrorio.hsp.auth.login.line.view.LineMappingView;
import com.ixrorio.hsp.auth.login.line.view.LineWelcomeView;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.AndroidManifestUtil;
import com.ixrorio.hsp.util.AppUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import java.util.ArrayList;
import java.util.List;

import jp.quatenex.line.android.sdk.LineSdkConfig;
import jp.quatenex.line.android.sdk.auth.AuthException;
import jp.quatenex.line.android.sdk.auth.LineAuth;
import jp.quatenex.line.android.sdk.auth.LineAuthCompleteActivity;
import jp.quatenex.line.android.sdk.auth.LineAuthManager;
import jp.quatenex.line.android.sdk.auth.LoginListener;

public final class LineLoginService extends LoginService {
    private static final String TAG = "LineLoginService";

    /**
     * Holds OAuth data built from the last successful authorization and is shared with
     * LineAuthResultActivity; each consumer sets it to null after one use, so a later call does
     * not reuse the same tokens.
     */
    private static OAuthData      sOAuthData = null;

    /**
     * channelId and authScheme are set only by initialize and stay null until it has run; every
     * LineAuthManager instance here is obtained from these two values.
     */
    private static String channelId;
    private static String authScheme;
    /**
     * Filled with the mid of the last successful appLogin; empty until then.
     */
    private String userId = "";

    public static void initialize(Context currentContext) {
        LncIdpInfo idpInfo = LncInfoManager.getIdpInfo("line");
        channelId = idpInfo.getId();

        Log.i(TAG, "LineAuthManager: Channel ID = " + channelId);

        // A missing channel ID stops initialization, because the scheme below and every manager
        // instance depend on it.
        if (channelId == null) {
            throw new IllegalArgumentException("Channel ID is null. Plz Set Channel ID on HSA");
        }

        authScheme = "line." + channelId;
        Log.i(TAG, "LineAuthManager: Auth Scheme = " + authScheme);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authScheme + "://"));
        // Asks the package manager whether any activity accepts VIEW intents for that scheme; an
        // empty result means no matching intent filter is declared, and initialization stops.
        List<ResolveInfo> infos = ResourceUtil.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (infos == null || infos.size() == 0) {
            throw new IllegalArgumentException("Check AndroidManifest.xml> " + LineAuthCompleteActivity.class.getName() + "is not defined <data android:scheme=\"" + authScheme + "\" />");
        }

        // Both the SDK completion activity and LineAuthResultActivity must be declared; the
        // completion activity is linked to LineAuthResultActivity through the meta data checked
        // next.
        List<String> activities = new ArrayList<String>();
        activities.add(LineAuthResultActivity.class.getName());
        activities.add(LineAuthCompleteActivity.class.getName());
        if (!AndroidManifestUtil.checkActivities(activities)) {
            throw new RuntimeException("Not found Activity : " + activities);
        }

        Log.d(TAG, "Check activity meta data: " + LineAuthCompleteActivity.class.getName());
        try {
            PackageManager pm = currentContext.getPackageManager();
            ComponentName component = new ComponentName(currentContext, LineAuthCompleteActivity.class);
            ActivityInfo activityInfo = pm.getActivityInfo(component, PackageManager.GET_META_DATA);

            if (activityInfo == null || activityInfo.metaData == null) {
                throw new RuntimeException("Not found Activity : " + LineAuthCompleteActivity.class.getName());
            }

            // The value must equal LineAuthResultActivity's class name exactly; a missing key or
            // any other value stops initialization.
            String metaData = activityInfo.metaData.getString("jp.quatenex.line.android.sdk.ActivityIfKilledProcess");
            if (!LineAuthResultActivity.class.getName().equals(metaData)) {
                throw new RuntimeException("Not found Activity Meta Data: jp.quatenex.line.android.sdk.ActivityIfKilledProcess=" + LineAuthResultActivity.class.getName());
            }
        }catch(PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Not found Activity : " + LineAuthCompleteActivity.class.getName());
        }

        LineSdkConfig.setUseProgress(false);

        // SDK debug output is off only when the configured debug level is NONE, compared ignoring
        // case; every other level turns it on.
        if("NONE".equalsIgnoreCase(HSPCore.getInstance().getConfiguration().getDebugLevel())) {
            LineSdkConfig.setDebug(false);
        } else {
            LineSdkConfig.setDebug(true);
        }

        // UI 초기화
        viewInitialize();

        // Installed last, so the service becomes active only after every check above has passed.
        LoginService.setLoginService(new LineLoginService());
    }

    /**
     * Maps the welcome, login and mapping UI URIs to this module's views, each with _topbarShow
     * and _gnbShow set to false.
     */
    private static void viewInitialize() {
        HSPUiFactory.registerUiUri("auth.welcome", LineWelcomeView.class.getName(), "_topbarShow=false&_gnbShow=false");
        HSPUiFactory.registerUiUri("auth.login", LineWelcomeView.class.getName(), "_topbarShow=false&_gnbShow=false");
        HSPUiFactory.registerUiUri("auth.mapping", LineMappingView.class.getName(), "_topbarShow=false&_gnbShow=false");
    }

    /**
     * 인증이 가능한지 확인한다.
     */
    public static boolean canAuthorize() {
        // 라인 로그인이 가능한지 여부
        return LineAuthManager.isLoginSupportedLineInstalled(ResourceUtil.getContext());
    }

    /**
     * 인증에 필요한 App이 설치되어 있는지 확인한다.
     * @return false - not installed
     */
    public static boolean isInstalled() {
        return LineAuthManager.isLineInstalled(ResourceUtil.getContext());
    }

    public static void launchStore() {
        // Opens the app's store page through whatever viewer handles market: URIs.
        Uri uri = Uri.parse("market://details?id=jp.quatenex.line.android");
        AppUtil.launchDefaultViewer(uri);
    }

    /**
     * 라인 channel id를 반환한다.
     */
    public static String getChannelId() {
        return channelId;
    }

    public static boolean isAccountAuthorized() {
        // True only when the current OAuth info's provider equals line, ignoring case.
        return "line".equalsIgnoreCase(HSPSilosService.getOAuthInfo().getProvider());
    }

    public static boolean isEnableEmailLogin() {
        // Email login stays enabled unless the item is exactly false, ignoring case; a null value
        // also leaves it enabled.
        String debugLevel = HSPCore.getInstance().getConfiguration().getConfigurationItem("HSP_LINE_ENABLE_EMAIL_LOGIN");
        return !"false".equalsIgnoreCase(debugLevel);
    }

    @Override
    public HSPResult login(Activity currentActivity, boolean checkUpdate) {
        Log.i(TAG, "login: " + checkUpdate);

        // Resets the in-progress flag shared with appLogin and waitLoginResult before this path
        // starts.
        isLoginProcessing = false;

        HSPResult loginResult;
        // Stored tokens are used once and then cleared; if that sign-in fails and checkUpdate is
        // set, silosLogin is tried instead.
        if (sOAuthData != null) {
            loginResult = HSPSilosService.loginByOAuth("line", sOAuthData);
            sOAuthData = null;
            if (!loginResult.isSuccess() && checkUpdate) {
                loginResult = HSPSilosService.silosLogin(currentActivity, checkUpdate);
            }
        } else {
            // With no stored tokens, the SDK is asked to retry a login, and the calling thread
            // blocks at lock() below until a listener callback or the refusal branch releases this
            // lock.
            final MutexLock retryLoginLock = MutexLock.createLock();
            final LineAuthManager authManager = LineAuthManager.getInstance(channelId, authScheme);
            final LoginListener reloginListener = new LoginListener() {
                @Override
                public void onSuccess(LineAuth auth) {
                    Log.i(TAG, "onSuccess: " + auth);
                    // The token write is done under the shared lock, so it does not interleave
                    // with appLogin's callback or waitLoginResult.
                    synchronized (lock) {
                        setLineAuthToOAuthData(auth);

                        retryLoginLock.unlock();
                    }

                }

                @Override
                public void onCancel() {
                    Log.i(TAG, "onCancel()");
                    retryLoginLock.unlock();
                }

                @Override
                public void onFail(AuthException exce) {
                    Log.i(TAG, "onFail() : " + exce.getDefaultErrorMessage());
                    retryLoginLock.unlock();
                }
            };

            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isRetriedLogin = authManager.retryLogin(currentActivity, reloginListener);
                    Log.d(TAG, "Retry Login: " + isRetriedLogin);

                    // When the SDK cannot retry, no listener callback will ever come, so the lock
                    // is released here to keep lock() below from waiting forever.
                    if(!isRetriedLogin) {//retry login 불가 시 lock 해제
                        retryLoginLock.unlock();
                    }
                }
            });
            retryLoginLock.lock();// retry login 결과가 나올 때까지 대기

            // The manager is disposed whatever the outcome. sOAuthData is non-null only if
            // onSuccess ran with a non-null auth; otherwise silosLogin is the fallback.
            LineAuthManager.dispose(authManager);
            if (sOAuthData != null) {
                loginResult = HSPSilosService.loginByOAuth("line", sOAuthData);
                sOAuthData = null;
                if (!loginResult.isSuccess() && checkUpdate) {
                    loginResult = HSPSilosService.silosLogin(currentActivity, checkUpdate);
                }
            } else {
                loginResult = HSPSilosService.silosLogin(currentActivity, checkUpdate);
            }
        }
        return loginResult;
    }

    @Override
    public HSPResult mappingToAccount() {
        Log.i(TAG, "mappingToAccount");
        isLoginProcessing = false;

        // Stored tokens are used once and then cleared. A failed OAuth mapping, or no tokens at
        // all, falls back to an ID-type silos mapping, with no checkUpdate condition as in login.
        HSPResult mappingResult = null;
        if (sOAuthData != null) {
            mappingResult = HSPSilosService.mapByOAuth("line", sOAuthData);
            sOAuthData = null;
            if (!mappingResult.isSuccess()) {
                mappingResult = HSPSilosService.silosMappingToAccount(HSPMappingType.ID);
            }
        } else {
            mappingResult = HSPSilosService.silosMappingToAccount(HSPMappingType.ID);
        }
        return mappingResult;
    }

    @Override
    public void waitLoginResult() {
        Log.i(TAG, "waitLoginResult IN");
        synchronized (lock) {
            // Waits only while appLogin's flow is in progress; its callbacks clear the flag and
            // call notifyAll under this same lock.
            if (isLoginProcessing) {
                try {
                    Log.d(TAG, "waitLoginResult wait IN");
                    // Gives up after 20 seconds and clears the flag anyway. A late onSuccess then
                    // finds the flag false, skips the sign-in and the notify, and reports the
                    // default success result.
                    lock.wait(20000);
                    Log.d(TAG, "waitLoginResult wait OUT");
                } catch(InterruptedException e) {
                    Log.e(TAG, e.toString());
                }
                isLoginProcessing = false;
            }
        }
        Log.i(TAG, "waitLoginResult OUT");
    }

    @Override
    public void appLogin(final Activity currentActivity, final HSPAuthType authType, final HSPResHandler resultHandler) {
        Log.d(TAG, "appLogin");

        // Checked before posting, so the error is thrown on the caller's thread and not inside the
        // UI runnable.
        if (currentActivity == null) {
            throw new IllegalArgumentException("Activity is null");
        }

        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marks a login as in progress for waitLoginResult; each listener callback clears
                // it.
                isLoginProcessing = true;

                final LineAuthManager authManager = LineAuthManager.getInstance(channelId, authScheme);
                final LoginListener loginListener = new LoginListener() {
                    @Override
                    public void onSuccess(final LineAuth auth) {
                        Log.i(TAG, "onSuccess: " + auth);

                        // Every callback disposes the manager first, because each appLogin call
                        // obtains its own.
                        LineAuthManager.dispose(authManager);

                        userId = auth.getMid();
                        // The silos sign-in or mapping runs on the thread pool, not on the
                        // callback's thread.
                        HSPThreadPoolManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                HSPResult appAuthResult = HSPResult.getSuccessResult("LOGINSERVICE");
                                synchronized (lock) {
                                    // login success
                                    setLineAuthToOAuthData(auth);
                                    // Acts only while the flow still counts as in progress. If the
                                    // flag was already cleared, by a timed-out wait or by login or
                                    // mappingToAccount, the tokens are still stored but the
                                    // default success result is passed on.
                                    if (isLoginProcessing) {
                                        if (authType == HSPAuthType.LOGIN) {
                                            appAuthResult = HSPSilosService.loginByOAuth("line", sOAuthData);
                                        } else if (authType == HSPAuthType.MAPPING) {
                                            appAuthResult = HSPSilosService.mapByOAuth("line", sOAuthData);
                                        }
                                        isLoginProcessing = false;

                                        // 마지막에 모든 lock flag를 해제한다.
                                        lock.notifyAll();
                                        Log.d(TAG, "notify to waitLoginResult");
                                    }
                                }

                                // Reports to the caller only after the synchronized block has
                                // ended, so the handler does not run while holding the lock.
                                HandlerDelegator.delegateEventHolder(resultHandler, sOAuthData, appAuthResult);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Log.i(TAG, "onCancel()");

                        LineAuthManager.dispose(authManager);
                        synchronized (lock) {
                            isLoginProcessing = false;
                            // Drops any tokens left from an earlier success, so login and
                            // mappingToAccount do not pick them up after a cancel.
                            sOAuthData = null;

                            // 마지막에 모든 lock flag를 해제한다.
                            lock.notifyAll();
                            Log.d(TAG, "notify to waitLoginResult");
                        }
                        HandlerDelegator.delegateEventHolder(resultHandler, null, HSPResult.getResult("LOGINSERVICE", 16389));
                    }

                    @Override
                    public void onFail(AuthException exce) {
                        Log.i(TAG, "onFail() : " + exce.getDefaultErrorMessage());

                        LineAuthManager.dispose(authManager);
                        synchronized (lock) {
                            isLoginProcessing = false;
                            sOAuthData = null;

                            // 마지막에 모든 lock flag를 해제한다.
                            lock.notifyAll();
                            Log.d(TAG, "notify to waitLoginResult");
                        }
                        // Cancel and failure both report null OAuth data with their own
                        // LOGINSERVICE result codes; failure also carries the SDK's default error
                        // message.
                        HandlerDelegator.delegateEventHolder(resultHandler, null, HSPResult.getResult("LOGINSERVICE", 61697, exce.getDefaultErrorMessage()));
                    }
                };

                // With email login enabled, the general login entry point is used; otherwise
                // a2aLogin is called.
                if(isEnableEmailLogin()) {
                    authManager.login(currentActivity, loginListener);
                } else {
                    authManager.a2aLogin(currentActivity, loginListener);
                }
            }
        });
    }

    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * A null auth leaves any existing sOAuthData in place; otherwise the access token, refresh
     * token and expiry replace it. Package-private so LineAuthResultActivity can call it.
     */
    static void setLineAuthToOAuthData(LineAuth auth) {
        Log.i(TAG, "setLineAuthToOAuthData: " + auth);
        if (auth != null) {
            sOAuthData = OAuthData.createOAuth2Data(auth.getAccessToken(), auth.getRefreshToken(), auth.getExpire());
        }
    }

    /**
     * Private, so instances are created only by this class, as initialize does.
     */
    private LineLoginService() {}
}
