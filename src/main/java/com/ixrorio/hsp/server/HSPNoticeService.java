/*
 * Asks the notice server how many notices were posted since the timestamp saved by TimestampUtil.
 * It sends the game number, OS type and UTC time zone as query parameters. The string response
 * goes to the caller's handler. With no notice server address, the handler gets a failure result
 * instead and nothing is sent.
 */
package com.ixrorio.hsp.server;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;
import com.ixrorio.hsp.util.TimeZoneUtil;
import com.ixrorio.hsp.util.TimestampUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 공지 서비스 정보를 가져오는 클래스
 */
public final class HSPNoticeService {
    private static final String TAG = "HSPNoticeService";

    private HSPNoticeService() {
    }

    /**
     * 마지막으로 조회한 공지시점과 비교해서 새로 등록된 공지의 수를 가져온다
     */
    public static void requestNewNoticeCount(HSPHttpResHandler handler) {
        Log.i(TAG, "requestNewNoticeCount");

        String noticeURL = LncInfoManager.getNoticeServerUrl();
        // 공지 서버 주소가 설정되어 있는지 체크
        if (TextUtils.isEmpty(noticeURL)) {
            HSPResult hspResult = HSPResult.getResult("NOTICESERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        int gameNO = HSPCore.getInstance().getGameNo();
        // The saved timestamp is only read here; this method never updates it.
        String timeStamp = TimestampUtil.loadNoticeTimeStamp();
        String timeZone = TimeZoneUtil.getUTCTimeZoneString();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("gameNo", Integer.toString(gameNO));
        paramMap.put("time", timeStamp);
        // Unlike the redirection request, which sends osType as the number 2, this service takes
        // the text "ANDROID".
        paramMap.put("osType", "ANDROID");
        paramMap.put("timezone", timeZone);

        String requestURL = StringUtil.makeRequestURLString(noticeURL + "/notReadCnt.nhn", paramMap);
        HttpManager.requestGet(requestURL, HttpUtil.ResponseType.STRING, null, handler);
    }
}
