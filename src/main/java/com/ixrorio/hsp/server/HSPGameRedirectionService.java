/*
 * Builds the GET request that asks the launching server for redirection info when moving to
 * another game, and passes the response to the caller's handler. The base address comes from the
 * HSPCore configuration. When that address is empty, the handler gets a failure result at once and
 * no request is sent.
 */
package com.ixrorio.hsp.server;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 게임 리다이렉션 서비스와 관련된 클래스
 * 3rd 게임간 이동할 때 사용하는 Redirection 정보를 얻을 수 있는 API들을 제공한다.
 */
public final class HSPGameRedirectionService {
    private static final String TAG = "HSPGameRedirectionService";

    private HSPGameRedirectionService(){
    }

    /**
     * 현재 게임과 연관된 Redirection 정보를 가져온다.
     */
    public static void requestGameRedirectionInfo(int targetGameNo, String requesterUri, HSPHttpResHandler handler) {
        String redirectionServerBaseUrl = HSPCore.getInstance().getConfiguration()
                .getAddressLaunching();

        if (TextUtils.isEmpty(redirectionServerBaseUrl) == true) { // 이상한 case 라는 의미
            // 61446 is the same code the image and notice services return when their server
            // address is missing.
            HSPResult hspResult = HSPResult.getResult("BIPSERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(redirectionServerBaseUrl);
        // The slash is added only when it is missing, so both "h/x" and "h/x/" yield
        // "h/x/redirection.json".
        if (redirectionServerBaseUrl.endsWith("/") == false) {
            builder.append("/");
        }
        String urlstr = StringUtil.makeRequestURLString(builder.toString() + "redirection.json", getGameRedirectionInfoMap(targetGameNo, requesterUri));
        
        Log.d(TAG, "requestGameRedirectionInfo : " + urlstr);
        HttpManager.requestGet(urlstr, HttpUtil.ResponseType.NONE, null, handler);
    }

    /**
     * Uses a HashMap, so the parameter order is not fixed. requesterUri is put as given, even when
     * null. osType is fixed at 2 and mobile is always "Y", while the requester game and market
     * come from the current HSPCore state.
     */
    public static Map<String, String> getGameRedirectionInfoMap(int targetGameNo, String requesterUri) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gameNo", Integer.toString(targetGameNo)); // 이동하고자 하는 Target 게임
        params.put("market", HSPCore.getInstance().getConfiguration().getMarketCode());
        params.put("requesterGameNo", Integer.toString(HSPCore.getInstance().getGameNo())); // 현재 게임이 Source 게임
        params.put("requesterUri", requesterUri); // 현재 뷰에 대응하는 스키마
        params.put("osType", Integer.toString(2));
        params.put("mobile", "Y");
        return params;
    }
}
