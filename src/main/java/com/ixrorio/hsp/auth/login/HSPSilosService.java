package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPMappingType;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPUtil;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.auth.OAuthInfo;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.auth.login.line.LineLoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.mashup.HSPMashupService;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;
import com.ixrorio.hsp.xdr.hsp13.request.NeoLoginReqOAuthData;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.request.ReqNeoUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoAutoLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoCheckLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoGuestLogin;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoLoginByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoMappingByOAuth;
import com.ixrorio.hsp.xdr.hsp13.response.AnsNeoUpdateLoginStatus;
import com.ixrorio.hsp.xdr.hsp13.response.NeoLoginAnsMemberData;
import com.ixrorio.hspls.HandleResponse;
import com.ixrorio.hspls.api.AuthDataManager;
import com.ixrorio.hspls.api.NeoSilosConnectorApi;

import XDR.IMessage;

/**
 * The client of the login server (Silos), reached through the game server connection. It logs the member in with
 * the auto-login token kept from the last login, as a guest, or with an identity provider's OAuth credentials; maps a
 * guest to the provider's account; checks and renews the login; and keeps who is logged in. When the member has to
 * choose, it shows the login screens and waits until they close: the result is that of the last login or mapping
 * request made on them.
 */
public final class HSPSilosService {
    private static final String TAG = "HSPSilosService";
    private static final String DOMAIN = "LOGINSERVICE";
    private static final String ENDPOINT = "client";

    /** The member closed the login screens without logging in. */
    private static final int RESULT_CANCELED = 16389;
    /** The request got no answer. */
    private static final int RESULT_NO_ANSWER = 4098;
    /** There is no auto-login token, or the login server knows it no more: the member has to log in anew. */
    static final int RESULT_NOT_EXIST_AUTH_DATA = 0x81001002;

    private static LoginMemberInfo sMemberInfo = LoginMemberInfo.createLoginMemberInfo(new NeoLoginAnsMemberData());
    private static OAuthInfo sOAuthInfo = new OAuthInfo(null, null);
    private static volatile HSPResult sLastResult;

    private HSPSilosService() {
    }

    /**
     * Sets up the identity provider's login service if the SDK's start could not, having no launching info then.
     */
    public static void initialize() {
        if (LoginService.getLoginService() == null) {
            LineLoginService.initialize(ResourceUtil.getContext());
        }
    }

    /**
     * Logs in through the identity provider's login service.
     */
    public static HSPResult login(Activity activity, boolean isManualLogin) {
        return LoginService.getLoginService().login(activity, isManualLogin);
    }

    public static HSPResult login(Activity activity, String oAuthProvider, OAuthData oAuthData) {
        return loginByOAuth(oAuthProvider, oAuthData);
    }

    /**
     * Logs in with the auto-login token kept from the last login. Without one (or with one the server knows no more)
     * a manual login shows the welcome screens, where the member logs in with the identity provider or as a guest.
     */
    public static HSPResult silosLogin(Activity activity, boolean isManualLogin) {
        HSPResult result = HSPResult.getResult(DOMAIN, RESULT_NOT_EXIST_AUTH_DATA);
        AuthDataManager.LoginAuthDataNeo authData = AuthDataManager.loadLoginAuthDataNeo();
        if (authData != null) {
            ReqNeoAutoLogin req = new ReqNeoAutoLogin();
            MashupMessageUtil.makeHeader(req.header);
            req.serviceDomain = HSPServiceDomain.getServiceDomain();
            req.oAuthProvider = sOAuthInfo.getProvider();
            req.clientID = LncInfoManager.getIdpClientId();
            req.clientUUID = HSPUtil.getUniqueDeviceID();
            req.token = authData.getAutoLoginToken();
            req.gameNo = HSPCore.getInstance().getGameNo();
            req.endpoint = ENDPOINT;
            req.biData = NeoSilosConnectorApi.getNeoSilosBiData();
            AnsNeoAutoLogin ans = new AnsNeoAutoLogin();
            result = send(req, ans);
            if (result == null) {
                result = loggedIn(ans.header.status, ans.returnMessage, ans.memberData, req.token, ans.oAuthAccessToken);
            }
        }
        if (result.getCode() != RESULT_NOT_EXIST_AUTH_DATA || !isManualLogin) {
            return result;
        }
        return showScreens("auth.welcome");
    }

    public static HSPResult guestLogin() {
        ReqNeoGuestLogin req = new ReqNeoGuestLogin();
        MashupMessageUtil.makeHeader(req.header);
        req.serviceDomain = HSPServiceDomain.getServiceDomain();
        req.clientID = LncInfoManager.getIdpClientId();
        req.clientUUID = HSPUtil.getUniqueDeviceID();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.endpoint = ENDPOINT;
        req.biData = NeoSilosConnectorApi.getNeoSilosBiData();
        AnsNeoGuestLogin ans = new AnsNeoGuestLogin();
        HSPResult result = send(req, ans);
        return result != null ? result : loggedIn(ans.header.status, ans.returnMessage, ans.memberData, ans.token, null);
    }

    /**
     * Logs in with the credentials the provider gave; the login server checks them with the provider.
     */
    public static HSPResult loginByOAuth(String oAuthProvider, OAuthData oAuthData) {
        ReqNeoLoginByOAuth req = new ReqNeoLoginByOAuth();
        MashupMessageUtil.makeHeader(req.header);
        req.serviceDomain = HSPServiceDomain.getServiceDomain();
        req.oAuthProvider = oAuthProvider;
        req.clientID = LncInfoManager.getIdpClientId();
        req.clientUUID = HSPUtil.getUniqueDeviceID();
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.endpoint = ENDPOINT;
        setOAuthData(req.oAuthData, oAuthData);
        req.biData = NeoSilosConnectorApi.getNeoSilosBiData();
        AnsNeoLoginByOAuth ans = new AnsNeoLoginByOAuth();
        HSPResult result = send(req, ans);
        return result != null ? result
                : loggedIn(ans.header.status, ans.returnMessage, ans.memberData, ans.token, ans.oAuthAccessToken);
    }

    /**
     * Maps the logged-in member to the provider's account the credentials are of; the member is then logged in
     * with it.
     */
    public static HSPResult mapByOAuth(String oAuthProvider, OAuthData oAuthData) {
        ReqNeoMappingByOAuth req = new ReqNeoMappingByOAuth();
        MashupMessageUtil.makeHeader(req.header);
        req.serviceDomain = HSPServiceDomain.getServiceDomain();
        req.oAuthProvider = oAuthProvider;
        req.clientID = LncInfoManager.getIdpClientId();
        req.clientUUID = HSPUtil.getUniqueDeviceID();
        req.token = sMemberInfo.token;
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.endpoint = ENDPOINT;
        setOAuthData(req.oAuthData, oAuthData);
        req.biData = NeoSilosConnectorApi.getNeoSilosBiData();
        AnsNeoMappingByOAuth ans = new AnsNeoMappingByOAuth();
        HSPResult result = send(req, ans);
        return result != null ? result
                : loggedIn(ans.header.status, ans.returnMessage, ans.memberData, ans.token, ans.oAuthAccessToken);
    }

    /**
     * Shows the mapping screen, where the member signs in at the provider, and waits until it closes.
     */
    public static HSPResult silosMappingToAccount(HSPMappingType mappingType) {
        Log.d(TAG, "silosMappingToAccount: " + mappingType);
        return showScreens("auth.mapping");
    }

    /**
     * Asks the login server whether the member's login holds.
     */
    public static HandleResponse checkLoggedIn() {
        ReqNeoCheckLoginStatus req = new ReqNeoCheckLoginStatus();
        MashupMessageUtil.makeHeader(req.header);
        req.serviceDomain = HSPServiceDomain.getServiceDomain();
        req.oAuthProvider = sOAuthInfo.getProvider();
        req.clientID = LncInfoManager.getIdpClientId();
        req.clientUUID = HSPUtil.getUniqueDeviceID();
        req.token = sMemberInfo.token;
        AnsNeoCheckLoginStatus ans = new AnsNeoCheckLoginStatus();
        HSPResult result = send(req, ans);
        return result != null ? new HandleResponse(result.getCode(), result.getDetail())
                : new HandleResponse(ans.header.status, ans.returnMessage);
    }

    /**
     * Brings the login of a member gone offline back online.
     */
    public static HSPResult updateLoginStatus() {
        ReqNeoUpdateLoginStatus req = new ReqNeoUpdateLoginStatus();
        MashupMessageUtil.makeHeader(req.header);
        req.serviceDomain = HSPServiceDomain.getServiceDomain();
        req.clientID = LncInfoManager.getIdpClientId();
        req.clientUUID = HSPUtil.getUniqueDeviceID();
        req.token = sMemberInfo.token;
        req.gameNo = HSPCore.getInstance().getGameNo();
        req.endpoint = ENDPOINT;
        req.biData = NeoSilosConnectorApi.getNeoSilosBiData();
        AnsNeoUpdateLoginStatus ans = new AnsNeoUpdateLoginStatus();
        HSPResult result = send(req, ans);
        return result != null ? result : HSPResult.getResult(DOMAIN, ans.header.status, ans.returnMessage);
    }

    /**
     * Tells the member that the account is punished and may not log in.
     */
    public static void showPunishAlert(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(ResourceUtil.getString("hsp.auth.punished.member.alert"))
                        .setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), null)
                        .show();
            }
        });
    }

    public static OAuthInfo getOAuthInfo() {
        return sOAuthInfo;
    }

    static LoginMemberInfo getLoginMemberInfo() {
        return sMemberInfo;
    }

    private static void setOAuthData(NeoLoginReqOAuthData data, OAuthData oAuthData) {
        data.version = oAuthData.getVersion();
        data.token = oAuthData.getAccessToken();
        data.refreshToken = oAuthData.getRefreshToken();
        data.tokenExpireTime = oAuthData.getExpire();
    }

    /**
     * Sends the request and loads its answer.
     *
     * @return null if the answer came, else the failure
     */
    private static HSPResult send(IMessage request, IMessage answer) {
        try {
            answer.Load(HSPMashupService.requestSync(request.Save()), 0);
            return null;
        } catch (Exception e) {
            Log.e(TAG, request.GetName() + " failed", e);
            return sLastResult = HSPResult.getResult(DOMAIN, RESULT_NO_ANSWER, e.toString());
        }
    }

    /**
     * Keeps the member the login server logged in, and the token as the ticket and the next start's auto-login token.
     */
    private static HSPResult loggedIn(int status, String message, NeoLoginAnsMemberData memberData, String token,
            String oAuthAccessToken) {
        HSPResult result = HSPResult.getResult(DOMAIN, status, message);
        Log.d(TAG, "login: " + result);
        if (result.isSuccess()) {
            sMemberInfo = LoginMemberInfo.createLoginMemberInfo(memberData);
            sMemberInfo.token = token;
            sOAuthInfo = new OAuthInfo(memberData.oAuthProvider, oAuthAccessToken);
            AuthDataManager.saveLoginAuthDataNeo(token);
        }
        return sLastResult = result;
    }

    /**
     * Shows the screen of the action and waits until the SDK's screens are all closed.
     *
     * @return the result of the last request made meanwhile; canceled if none was made
     */
    private static HSPResult showScreens(String action) {
        sLastResult = HSPResult.getResult(DOMAIN, RESULT_CANCELED);
        final MutexLock closed = MutexLock.createLock();
        final HSPUiLauncher launcher = HSPUiLauncher.getInstance();
        launcher.addUiEventListener(new HSPUiLauncher.HSPUiEventListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onRotate(int orientation) {
            }

            @Override
            public void onHide() {
            }

            @Override
            public void onClose() {
                launcher.removeUiEventListener(this);
                closed.unlock();
            }

            @Override
            public void onUserInteraction() {
            }
        });
        launcher.launch(HSPUiFactory.getUiUri(action));
        closed.lock();
        return sLastResult;
    }
}
