package com.ixrorio.hsp;

import android.app.Activity;
import android.content.Context;

import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.itemdelivery.core.ItemDeliveryService;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.payment.core.PaymentService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.ui.view.ViewInitializer;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. The game creates it once with its game number, id and version; the other parts of the
 * SDK ask it for the game, the logged-in member and the configuration.
 */
public final class HSPCore {
    private static final String TAG = "HSPCore";

    private static HSPCore sInstance;

    private final Activity mGameActivity;
    private final int mGameNo;
    private final String mGameVersion;
    private final HSPConfiguration mConfiguration;
    private final HSPServiceProperties mServiceProperties = new HSPServiceProperties();
    private final List<HSPAfterLoginListener> mAfterLoginListeners = new ArrayList<HSPAfterLoginListener>();

    private long mMemberNo;
    private String mMemberID;
    private String mTicket;

    public static interface HSPLoginCB {
        void onLogin(HSPResult result, boolean baseLoginSuccess);
    }

    public static interface HSPRequestMappingToAccountCB {
        void onIdpIDMap(HSPResult result);
    }

    public static interface HSPSuspendCB {
        void onSuspend(HSPResult result);
    }

    public static interface HSPAfterLoginListener {
        void onAfterLogin();
    }

    private HSPCore(Context context, int gameNo, String gameVersion, HSPConfiguration configuration) {
        mGameActivity = context instanceof Activity ? (Activity) context : null;
        mGameNo = gameNo;
        mGameVersion = gameVersion;
        mConfiguration = configuration;
    }

    /**
     * Starts the SDK: resources, configuration, the launching info, then the initialisers of its parts.
     *
     * @return false if the configuration cannot be read
     */
    public static boolean createInstance(Context context, int gameNo, String gameID, String gameVersion) {
        Log.i(TAG, "createInstance: " + gameNo + ", " + gameID + ", " + gameVersion);
        try {
            ResourceUtil.setContext(context);
            sInstance = new HSPCore(context, gameNo, gameVersion, new HSPConfiguration(context));
        } catch (Exception e) {
            Log.e(TAG, "createInstance failed", e);
            return false;
        }
        HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_INIT);

        boolean hasLaunchingInfo = HSPLaunchingService.getLaunchingInfoMap(true);
        if (!hasLaunchingInfo) {
            Log.w(TAG, "No launching info yet; the login asks for it again");
        }
        // The parts' initialisers (they read the launching info loaded above).
        ViewInitializer.initialize(context);
        try {
            PaymentService.initialize(context);
        } catch (Exception e) {
            Log.e(TAG, "PaymentService initialize failed", e);
        }
        ItemDeliveryService.initialize(context);
        if (hasLaunchingInfo) {
            LineLoginService.initialize(context);
        }
        FailedDataCacheManager.initialize();
        return true;
    }

    public static HSPCore getInstance() {
        return sInstance;
    }

    public int getGameNo() {
        return mGameNo;
    }

    public String getGameVersion() {
        return mGameVersion;
    }

    public Activity getGameActivity() {
        return mGameActivity;
    }

    public HSPConfiguration getConfiguration() {
        return mConfiguration;
    }

    public HSPServiceProperties getServiceProperties() {
        return mServiceProperties;
    }

    public long getMemberNo() {
        return mMemberNo;
    }

    /**
     * The logged-in member's user id at the identity provider.
     */
    public String getMemberID() {
        return mMemberID;
    }

    public String getTicket() {
        return mTicket;
    }

    /**
     * Takes the member the login service has logged in.
     */
    private void setMember() {
        mMemberNo = HSPLoginService.getMemberNo();
        mMemberID = HSPLoginService.getMemberIDPUserID();
        mTicket = HSPLoginService.getTicket();
    }

    public HSPState getState() {
        switch (HSPInternalState.getCurrentState()) {
        case HSP_STATE_MASHUP_ONLINE:
            return HSPState.HSP_STATE_ONLINE;
        case HSP_STATE_MASHUP_OFFLINE:
            return HSPState.HSP_STATE_OFFLINE;
        case HSP_STATE_UNAVAILABLE:
            return HSPState.HSP_STATE_UNAVAILABLE;
        default:
            return HSPState.HSP_STATE_INIT;
        }
    }

    /**
     * Adds a listener told after each successful login.
     */
    public void addAfterLoginListener(HSPAfterLoginListener listener) {
        synchronized (mAfterLoginListeners) {
            mAfterLoginListeners.add(listener);
        }
    }

    /**
     * Logs the member in; a manual login may show the login screens. The callback hears on the UI thread, with
     * whether the member is online at the game server (then HSPCore reports that member), after the listeners added
     * for a successful login.
     */
    public void login(Activity activity, boolean isManualLogin, final HSPLoginCB callback) {
        HSPLoginService.login(activity, isManualLogin, new HSPUiResHandler() {
            @Override
            public void onReceive(Object client, HSPResult result, byte[] resData) {
                boolean online = HSPInternalState.isOnline();
                if (online) {
                    setMember();
                }
                if (result.isSuccess()) {
                    synchronized (mAfterLoginListeners) {
                        for (HSPAfterLoginListener listener : mAfterLoginListeners) {
                            listener.onAfterLogin();
                        }
                    }
                }
                callback.onLogin(result, online);
            }
        });
    }

    /**
     * Maps the logged-in member (a guest) to the account of the identity provider; the callback hears on the UI
     * thread.
     */
    public void requestMappingToAccount(final HSPRequestMappingToAccountCB callback) {
        HSPLoginService.requestMappingToAccount(new HSPUiResHandler() {
            @Override
            public void onReceive(Object client, HSPResult result, byte[] resData) {
                if (result.isSuccess()) {
                    setMember();
                }
                callback.onIdpIDMap(result);
            }
        });
    }

    /**
     * Takes the member offline while the game is in the background; the callback hears on the UI thread.
     */
    public void suspend(final HSPSuspendCB callback) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                HSPResult suspendResult = HSPResult.getSuccessResult("MASHUP");
                if (HSPInternalState.isOnline()) {
                    suspendResult = HSPMashupService.suspend();
                    HSPInternalState.setCurrentState(HSPInternalState.HSP_STATE_MASHUP_OFFLINE);
                }
                final HSPResult result = suspendResult;
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuspend(result);
                    }
                });
            }
        });
    }
}
