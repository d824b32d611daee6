package com.ixrorio.hsp.auth.login;

import android.app.Activity;

import com.ixrorio.hsp.core.HSPResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.ui.HSPUiLauncher;

/**
 * The login as the game and the login screens ask for it: the login steps and the account mapping run on a worker
 * thread and hand their result to the handler; it also tells who is logged in.
 */
public final class HSPLoginService {

    private HSPLoginService() {
    }

    /**
     * Runs the login steps: the launching info and the anti-tamper check, then the login, or the renewal of a login
     * gone offline, or the check of a login that is online.
     */
    public static void login(Activity activity, boolean isManualLogin, HSPResHandler handler) {
        HSPThreadPoolManager.execute(new LoginExecutor(activity, isManualLogin, handler));
    }

    /**
     * Maps the logged-in member to the account of the identity provider.
     */
    public static void requestMappingToAccount(final HSPResHandler handler) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                HandlerDelegator.delegateEventHolder(handler, null, LoginService.getLoginService().mappingToAccount());
            }
        });
    }

    public static void guestLogin(final HSPResHandler handler) {
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                HandlerDelegator.delegateEventHolder(handler, null, HSPSilosService.guestLogin());
            }
        });
    }

    /**
     * Told by the welcome screens whether the member has logged in on them; once that is done they all close, and the
     * login waiting for them goes on.
     */
    public static void setWelcomeLogin(boolean welcomeLogin) {
        if (welcomeLogin) {
            HSPUiLauncher.getInstance().closeAllView();
        }
    }

    public static long getMemberNo() {
        return HSPSilosService.getLoginMemberInfo().memberNo;
    }

    /**
     * The member's user id at the identity provider.
     */
    public static String getMemberIDPUserID() {
        return HSPSilosService.getLoginMemberInfo().oAuthUserID;
    }

    public static String getMemberNickname() {
        return HSPSilosService.getLoginMemberInfo().oAuthUserNickName;
    }

    /**
     * The ticket of the login, which the game server takes as the member's credentials.
     */
    public static String getTicket() {
        return HSPSilosService.getLoginMemberInfo().token;
    }

    /**
     * @return the access tokens of the member's identity provider accounts, a JSON object of provider and token
     */
    public static String getOAuthAccessToken() {
        return HSPSilosService.getOAuthInfo().getAccessToken();
    }
}
