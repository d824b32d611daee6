package com.ixrorio.hsp.auth.login;

import android.app.Activity;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.OAuthData;
import com.ixrorio.hsp.core.HSPResHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <h2>인증 인터페이스</h2>
 *
 * 이 클래스는 추상화 클래스로서 공통적인 부분만 직접 구현하며, 각 플랫폼별 동작에 대한 구현은 이 클래스에 대한 하위 클래스에서 담당하고 있습니다.
 *
 */
public abstract class LoginService {

    public static enum HSPAuthType {
        LOGIN,
        MAPPING;
    }

    /**
     * Holds one instance that subclasses register through setLoginService. It is null until one
     * does.
     */
    private static LoginService loginService = null;
    /**
     * Static, so one lock is shared by every subclass and instance.
     */
    protected static Object lock = new Object();

    /**
     * Static, so one value is shared across all LoginService instances.
     */
    protected static OAuthData sOAuthData = null;

    protected boolean isLoginProcessing = false;

    protected static void setLoginService(LoginService loginService) {
        LoginService.loginService = loginService ;
    }

    public static LoginService getLoginService() {
        return loginService;
    }

    public static OAuthData getOAuthData(){
        return sOAuthData;
    }

    /**
     * HSPAuthType.LOGIN 으로 로그인을 시도한다.
     */
    public void appLogin(final Activity activity,
            final HSPResHandler handler) {
        appLogin(activity, HSPAuthType.LOGIN, handler);
    }

    /**
     * HSPAuthType.MAPPING 으로 계정 매핑을 시도한다.
     */
    public void appMapping(final Activity activity,
            final HSPResHandler handler) {
        appLogin(activity, HSPAuthType.MAPPING, handler);
    }

    /**
     * HSP 서비스 로그인 인증이 진행 중인지의 여부를 리턴한다.
     *
     * @return 로그인 진행 여부
     */
    public boolean isLoginProcessing() {
        return isLoginProcessing;
    }

    /**
     * 각 플랫폼별 서비스 도메인 함수의 실체. 이 클래스의 구체 구현 클래스에서만 사용해야 함.
     *
     * @param activity
     * @param isManualRequired
     */
    public abstract HSPResult login(final Activity activity,
            final boolean isManualRequired);
    /**
     * 각 플랫폼별 서비스 도메인 함수의 실체. 이 클래스의 구체 구현 클래스에서만 사용해야 함.
     *
     * @param activity
     * @param oAuthProvider
     * @param oAuthData
     */
    public HSPResult login(final Activity activity,
                                       final String oAuthProvider,
                                       final OAuthData oAuthData){
        // Default for platforms without provider login: SERVICEDOMAIN code 4109. The other
        // non-abstract defaults below return the same code.
        return HSPResult.getResult(
                "SERVICEDOMAIN",
                4109);

    }
    /**
     * 각 플랫폼별 서비스 도메인 함수의 실체. 이 클래스의 구체 구현 클래스에서만 사용해야 함.
     */
    public HSPResult mappingToAccount() {
        return HSPResult.getResult(
                "SERVICEDOMAIN",
                4109);
    }
    /**
     * 각 플랫폼별 서비스 도메인 함수의 실체. 이 클래스의 구체 구현 클래스에서만 사용해야 함.
     */
    public HSPResult logout() {
        return HSPResult.getResult(
                "SERVICEDOMAIN",
                4109);
    }
    /**
     * Same 4109 default as logout.
     */
    public HSPResult resetAccount() {
        return HSPResult.getResult(
                "SERVICEDOMAIN",
                4109);
    }

    public abstract void appLogin(final Activity activity,
            final HSPAuthType hspAuthType, final HSPResHandler handler);

    /**
     * 각 플랫폼별 서비스 도메인 함수의 실체. 이 클래스의 구체 구현 클래스에서만 사용해야 함.
     */
    public abstract String getUserId();

    /**
     * No-op unless a subclass overrides it.
     */
    public void waitLoginResult() {
    }


    /**
     * Inner, non-static class, so it needs an enclosing LoginService instance. The result code is
     * -1 until set, and the map keeps insertion order. getIdpDataMap returns that map itself, not
     * a copy.
     */
    public class IdpData {
        private int mResultCode = -1;
        private Map<String,String> mIdpDataMap = new LinkedHashMap<String,String>();

        public int getResultCode() {
            return mResultCode;
        }

        public void setResultCode(int resultCode) {
            this.mResultCode = resultCode;
        }

        public Map<String, String> getIdpDataMap() {
            return mIdpDataMap;
        }

        public void putIdpDataMap(String key, String value) {
            this.mIdpDataMap.put(key, value);
        }
    }

    /**
     * Returns null unless overridden, so callers must handle null.
     */
    public IdpData getIdpData(){
        return null;
    }
}
