/*
 * Runs a client login as a queue of commands chosen from the current internal state, then delivers
 * one HSPResult to the caller's handler. If launching info is already online, run queues only a
 * login step. Otherwise it queues a launching-info fetch, followed by a resume, a status check or
 * a full login, depending on whether the mashup state is offline, online or neither. Each command
 * returns null to let the next one run, or a result to stop, and a command may append further
 * commands to the same queue. Commands share the activity, the OAuth inputs and the
 * mServiceUnavailable flag, which run reads at the end to pick the failure state.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.HSPBip;
import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPServiceProperties;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.lnc.HSPLaunchingService;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.debug.ProfilingManager;
import com.ixrorio.hsp.litmus.LitmusService;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hspls.HandleResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable, so the whole login sequence can run off the caller's thread; the outcome is reported
 * through mHandler rather than returned.
 */
final class LoginExecutor implements Runnable {

    private static final String TAG = "LoginExecutor";

    /**
     * Pending commands, taken from the front. CheckLoginStatusCommand appends a LoginCommand when
     * the session check fails, so the queue can grow while run drains it.
     */
    private final List<Command> mCommandList = new ArrayList<Command>();

    private final Activity mActivity;

    private final boolean mManualLogin;
    private String mOAuthProvider;
    private OAuthData mAuthData;

    private final HSPResHandler mHandler;

    /**
     * Set by GetLncInfoCommand when the launching server cannot be reached, refuses login, or
     * Litmus reports a failure; on a failed final result run then moves to HSP_STATE_UNAVAILABLE
     * instead of HSP_STATE_INVALID.
     */
    private boolean mServiceUnavailable;

    /**
     * With provider and auth data both non-null, LoginCommand uses the provider-based login;
     * mManualLogin is fixed to false here.
     */
    public LoginExecutor(final Activity activity, final String oAuthProvider, final OAuthData authData, final HSPResHandler handler) {
        mActivity = activity;
        mManualLogin = false;
        mHandler = handler;
        mServiceUnavailable = false;

        mOAuthProvider = oAuthProvider;
        mAuthData = authData;
    }

    /**
     * Leaves provider and auth data null, so LoginCommand falls back to the login overload that
     * takes the manual-login flag.
     */
    public LoginExecutor(final Activity activity, final boolean isManualLogin, final HSPResHandler handler) {
        mActivity = activity;
        mManualLogin = isManualLogin;
        mHandler = handler;
        mServiceUnavailable = false;

        mOAuthProvider = null;
        mAuthData = null;
    }

    public void run() {

        boolean litmusInitFailCheck = false;
        HSPInternalState state = HSPInternalState.getCurrentState();
        Log.d(TAG, "LoginExecutor: state = " + state + " manual login: " + mManualLogin);

        // Launching info already online skips the fetch. For example, state
        // HSP_STATE_MASHUP_ONLINE yields the queue [GetLncInfo, CheckLoginStatus].
        if (state == HSPInternalState.HSP_STATE_LNC_ONLINE) {
            mCommandList.add(new LoginCommand());

        } else {

            mCommandList.add(new GetLncInfoCommand());
            if (state == HSPInternalState.HSP_STATE_MASHUP_OFFLINE) {

                mCommandList.add(new ResumeCommand());

            } else if (state == HSPInternalState.HSP_STATE_MASHUP_ONLINE) {

                mCommandList.add(new CheckLoginStatusCommand());
            } else {

                mCommandList.add(new LoginCommand());
            }
        }

        HSPResult result = null;
        // Stops at the first non-null result or when the queue empties; a run where every command
        // returned null counts as success.
        while (!mCommandList.isEmpty() && result == null) {
            try {
              Command command = (Command)mCommandList.remove(0);
              result = command.execute();
              // Detail code 24577 from GetLncInfoCommand is remembered but cleared, so the queued
              // login steps still run.
              if ((result != null) && (result.getDetailCode() == 24577))
              {
                litmusInitFailCheck = true;
                result = null;
              }

            } catch (Throwable t) {
                Log.e(TAG, t.toString(), t);
                String errorMessage = t.getLocalizedMessage();
                // Some throwables carry no message, so the stack frames are joined as the error
                // text instead.
                if ( errorMessage == null ) {
                    errorMessage = "";
                    for (StackTraceElement ste : t.getStackTrace()) {
                        errorMessage += ste.toString();
                    }
                }
                // Any throwable ends the loop with code 61441, skipping the remaining commands.
                result = HSPResult.getResult(
                        "LOGINSERVICE",
                        61441, errorMessage);
            }
        }

        // The remembered 24577 outcome replaces whatever the later commands produced, success
        // included, and on this path the internal state is not moved to a failure state.
        if (litmusInitFailCheck)
        {
          result = HSPResult.getResult("LOGINSERVICE", 4107, (short)24577);
        }
        else if (result == null){

            result = HSPResult.getSuccessResult("LOGINSERVICE");
        }else if(!result.isSuccess()){

            // Only a non-success result unlocks into a failure state; a non-null success result
            // leaves the state as the commands set it.
            if ( mServiceUnavailable )
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_UNAVAILABLE);
            else
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_INVALID);
        }

        // The handler receives the single result once per run, after the loop has finished.
        HandlerDelegator.delegateEventHolder(mHandler, null, result);
    }

    /**
     * Used when the mashup layer already reports online: it verifies the session and falls back to
     * a full login only when the check fails.
     */
    private class CheckLoginStatusCommand implements Command {

        public HSPResult execute() {
            Log.d(TAG, "CheckLoginStatusCommand");
            HandleResponse result = HSPSilosService.checkLoggedIn();
            // A null response, or any code other than 0 and -2130702317, queues LoginCommand and
            // returns null so the loop continues. Both accepted codes are forwarded as the final
            // result together with the response string.
            if ( result == null || (result.getResultCode() != 0 && result.getResultCode() != -2130702317)) {

                mCommandList.add(new LoginCommand());
                return null;
            } else {
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
            }

            return HSPResult.getResult(
                "LOGINSERVICE",
                result.getResultCode(),
                result.getResultString()
            );
        }
    }

    /**
     * Used from the mashup-offline state to refresh the existing login instead of logging in
     * again.
     */
    private class ResumeCommand implements Command {

        public HSPResult execute() {
            Log.d(TAG, "ResumeCommand");
            HSPResult resumeResult = HSPSilosService.updateLoginStatus();
            Log.d(TAG, "HSPSilosService.updateLoginStatus : " + resumeResult);
            // A null return from updateLoginStatus would throw here and surface through run's
            // catch as code 61441. On success the heartbeat starts and null is returned, so run
            // reports a plain success.
            if (  resumeResult.isSuccess() ) {
                HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
                HSPMashupService.startHeartBeatTask();
                resumeResult = null;
            }
            return resumeResult;
        }
    }

    /**
     * Initializes both services and logs in. On success it marks the mashup online, starts the
     * heartbeat and optionally shows a welcome toast.
     */
    private class LoginCommand implements Command {
        public HSPResult execute() {
            Log.d(TAG, "LoginNeoCommand");
            ProfilingManager.startTimeMeasure("LoginNeoCommand");

            // BIP : Collect login start event
            boolean neloStaticsOn = !HSPServiceDomain.isLineGame();
            if (neloStaticsOn) {
                HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_INFO,
                        "HSP_STAIND_LOGIN_START", "LOGIN", "",
                        "LoginExecutor.LoginCommand");
            }

            HSPResult result = null;
            HSPResult mashupInitResult = null;
            try {
                HSPSilosService.initialize();
                mashupInitResult = HSPMashupService.initialize(mActivity
                        .getApplicationContext());

                Log.d(TAG, "Mashup Init : " + mashupInitResult);
                if (mashupInitResult.isSuccess()) {
                    // Provider login needs both values. If either is null, the manual-flag
                    // overload is used, so the first constructor with a null auth object behaves
                    // like a non-manual login.
                    if(mOAuthProvider != null && mAuthData != null) {
                    result = HSPSilosService.login(mActivity, mOAuthProvider, mAuthData);
                    }else {

                        result = HSPSilosService.login(mActivity, mManualLogin);
                    }
                    if (result.isSuccess()) {
                        HSPInternalState.setCurrentStateWithUnlock(HSPInternalState.HSP_STATE_MASHUP_ONLINE);
                        HSPMashupService.startHeartBeatTask();

                        boolean isShowBridgeToast = HSPCore.getInstance()
                                .getConfiguration().isShowUiWelcomeMessage();
                        if (isShowBridgeToast)
                            BridgeToast.showToast(mActivity);

                        return null;
                    }

                    // These two failure codes also trigger the punish alert before the failure is
                    // returned.
                    if (result.getCode() == -2130706321
                            || result.getCode() == 1310831) {
                        HSPSilosService.showPunishAlert(mActivity);
                    }

                    return result;
                }

            } catch (Exception e) {
                // Exceptions from initialization or login become code 61446, carrying the
                // exception message.
                Log.e(TAG, e.toString(), e);
                mashupInitResult = HSPResult.getResult(
                        "LOGINSERVICE",
                        61446,
                        e.getLocalizedMessage());
                return mashupInitResult;
            } finally {
                // BIP : Collect login complete event
                if (neloStaticsOn) {
                    // result stays null when mashup initialization fails or an exception occurs,
                    // so those paths are reported as login failed with 16385.
                    if ((result != null && result.isSuccess())) {
                        HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_INFO,
                                "HSP_STAIND_LOGIN_COMPLETE",
                                "LOGIN", String.valueOf(0),
                                "LoginExecutor.LoginCommand");
                    } else {
                        HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR,
                                "HSP_STAIND_LOGIN_FAILED",
                                "LOGIN", String.valueOf(16385),
                                "LoginExecutor.LoginCommand");
                    }
                }

                ProfilingManager.endTimeMeasure("LoginNeoCommand");
            }
            // Reached only when mashup initialization reports failure; that result is returned as
            // the login failure.
            return mashupInitResult;
        }
    }

    /**
     * Fetches launching-server info, shows any notice, checks whether login is allowed and runs
     * Litmus detection. It returns null only when all of these pass with no Litmus problem.
     */
    private class GetLncInfoCommand implements Command {

        public HSPResult execute() {
            Log.d(TAG, "GetLncInfoCommand");
            ProfilingManager.startTimeMeasure("Get LNC in Login");
            boolean result = HSPLaunchingService.getLaunchingInfoMap(false);
            ProfilingManager.endTimeMeasure("Get LNC in Login");

            // A fetch failure returns code 4097 and flags the service unavailable.
            if (!result) {
                Log.e(TAG, "Get Launching Server Info failed");
                mServiceUnavailable = true;

                return HSPResult
                        .getResult(
                                "LOGINSERVICE",
                                4097);
            } else {

                HSPLaunchingService.showLaunchingNotice(mActivity);

                boolean loginable = HSPLaunchingService.checkLanuchingState(mActivity);
                if (!loginable) {
                    Log.e(TAG, "Launching Server is not Loginable");
                    mServiceUnavailable = true;
                    HSPServiceProperties.HSPLaunchingState launchingState = HSPCore.getInstance().getServiceProperties().getLaunchingState();

                    // 심사 상태일 때는 저장된 심사 값에 따라 상세 코드를 붙인다.
                    if( launchingState == HSPServiceProperties.HSPLaunchingState.HSP_LAUNCHINGSTATE_IXRORIO_INSPECTION
                    		|| launchingState == HSPServiceProperties.HSPLaunchingState.HSP_LAUNCHINGSTATE_GAME_INSPECTION
                    		|| launchingState == HSPServiceProperties.HSPLaunchingState.HSP_LAUNCHINGSTATE_PLATFORM_INSPECTION) {

                    	// The stored inspection value is read once and removed immediately, so a
                    	// later login finds no value and gets the plain launching-state code.
                    	SharedPreferences prefs = ResourceUtil.getContext().getSharedPreferences("inspection.pref", Context.MODE_PRIVATE);
                    	String getPref = prefs.getString("inspection.pref", null);
                    	prefs.edit().remove("inspection.pref").commit();

                    	if("false".equals(getPref)){
                            return HSPResult.getResult(
                                    "LOGINSERVICE",  launchingState.getResultCode(), 8205);
                    	}else if("true".equals(getPref)){
                            return HSPResult.getResult(
                                    "LOGINSERVICE",   launchingState.getResultCode(), 8206);
                    	}

                    }

                    // Also reached when the state is not an inspection state, or when the stored
                    // value is neither "true" nor "false".
                    return HSPResult.getResult(
                            "LOGINSERVICE", launchingState.getResultCode());
                } else {

                    // Litmus Detect
                    ProfilingManager.startTimeMeasure("Litmus in Login");
                    HSPResult litmusResult = LitmusService.detect(mActivity);
                    ProfilingManager.endTimeMeasure("Litmus in Login");

                    // Litmus 초기화 실패(24577) 시 예외처리
                    int errorCode = litmusResult.getDetailCode();

                    // A Litmus failure with any detail other than 24577 stops the login. Code
                    // 24577 falls through: the state becomes HSP_STATE_LNC_ONLINE and the result
                    // is returned for run to flag.
                    if ( !litmusResult.isSuccess() && errorCode != 24577) {
                        Log.e(TAG, "Litmus detected...");
                        mServiceUnavailable = true;
                        return litmusResult;

                    } else {
                        HSPInternalState
                                .setCurrentState(HSPInternalState.HSP_STATE_LNC_ONLINE);

                        // The short cast leaves 24577 unchanged because it fits in a short, so
                        // this matches the same value checked above.
                        if ( errorCode == (short)24577) {
                            return litmusResult;
                        }
                    }
                }
            }

            return null;
        }
    }

    /**
     * Contract for each queued step: null means continue with the next command, and a non-null
     * result ends the sequence, except detail 24577, which run handles.
     */
    private interface Command {

        HSPResult execute();
    }
}
