package com.ixrorio.hsp.server;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * HSP Image Service와 관련된 클래스
 * 초상화 제공 및 업로드, 리사이즈 이미지 제공(album) 등의 서비스를 위한 API 제공
 */
public final class HSPImageService {
    private static final String TAG = "HSPImageService";

    private HSPImageService() {
    }

    /**
     * HSP Server에서 사용자 프로필 사진을 내려 받기 위한 URL 값을 제공한다.
     * @param memberNo 회원번호 (0 이면 본인)
     * @param slot	slot 값 ( 기본값 0 : 1이랑 동일한 의미 / 1 : 기본 프로필, 2~3 : 갤러리)
     * @param thumbnail true 면 썸네일, false 면 그 외
     * @return URL, 사진 서버 주소가 없으면 null
     */
    public static String getUserPhotoUrl(long memberNo, int slot, boolean thumbnail) {
        String photoServerUrl = LncInfoManager.getPhotoServerUrl();
        if (TextUtils.isEmpty(photoServerUrl)) {
            return null;
        } else {
            long myMemberNo = HSPCore.getInstance().getMemberNo();
            long targetMemberNo = (memberNo != 0) ? memberNo : myMemberNo;
            int targetSlotNo = (slot != 0) ? slot : 1;
            StringBuilder photoUrl = new StringBuilder();
            photoUrl.append(photoServerUrl);
            photoUrl.append("/hsp1_1/profiles/").append(targetMemberNo);
            photoUrl.append("/slots/").append(targetSlotNo);
            photoUrl.append("/photo");
            photoUrl.append("?thumbnail=").append(Boolean.toString(thumbnail));
            photoUrl.append("&userNo=").append(myMemberNo);
            return photoUrl.toString();
        }
    }

    /**
     * HSP Server에서 사용자 프로필 사진정보를 내려 받기 위한 URL 값을 제공한다.
     * @param memberNo 회원번호 (0 이면 본인)
     * @return URL, 사진 서버 주소가 없으면 null
     */
    public static String getUserPhotoMetaInfoUrl(long memberNo) {
        // The ticket is URL-encoded into auth. userNo is always the caller, even when another
        // member's info is requested.
        String photoServerUrl = LncInfoManager.getPhotoServerUrl();
        if (TextUtils.isEmpty(photoServerUrl)) {
            return null;
        } else {
            long myMemberNo = HSPCore.getInstance().getMemberNo();
            long targetMemberNo = (memberNo != 0) ? memberNo : myMemberNo;
            String ticket = HSPCore.getInstance().getTicket();
            StringBuilder photoUrl = new StringBuilder();
            photoUrl.append(photoServerUrl);
            photoUrl.append("/hsp1_1/profiles/").append(targetMemberNo);
            photoUrl.append("/slots");
            photoUrl.append("?auth=").append(StringUtil.getUrlEncodedString(ticket));
            photoUrl.append("&userNo=").append(myMemberNo);
            return photoUrl.toString();
        }
    }

    /**
     * HSP Server에 사용자 프로필 사진 업로드 및 삭제를 위한 URL 값을 제공한다.
     * @param memberNo 회원번호 (0 이면 본인)
     * @param slot	slot 값 ( 기본값 0 : 1이랑 동일한 의미 / 1 : 기본 프로필, 2~3 : 갤러리)
     * @return URL, 사진 서버 주소가 없으면 null
     */
    private static String getUserPhotoUploadUrl(long memberNo, int slot) {
        // The same URL serves both upload (POST) and delete (DELETE), and carries gameNo and
        // serviceDomain in addition to auth.
        String photoServerUrl = LncInfoManager.getPhotoServerUrl();
        if (TextUtils.isEmpty(photoServerUrl)) {
            return null;
        } else {
            long myMemberNo = HSPCore.getInstance().getMemberNo();
            long targetMemberNo = (memberNo != 0) ? memberNo : myMemberNo;
            int targetSlotNo = (slot != 0) ? slot : 1;
            String ticket = HSPCore.getInstance().getTicket();
            StringBuilder photoUrl = new StringBuilder();
            photoUrl.append(photoServerUrl);
            photoUrl.append("/hsp1_1/profiles/").append(targetMemberNo);
            photoUrl.append("/slots/").append(targetSlotNo);
            photoUrl.append("?auth=").append(StringUtil.getUrlEncodedString(ticket));
            photoUrl.append("&userNo=").append(myMemberNo);
            photoUrl.append("&gameNo=").append(HSPCore.getInstance().getGameNo());
            photoUrl.append("&serviceDomain=").append(HSPServiceDomain.getServiceDomain());
            return photoUrl.toString();
        }
    }

    /**
     * Resize할 이미지 url 값을 제공한다.<p>
     * 이미지 리사이즈 서버를 사용하며, 8 옵션이 적용되도록 한다.
     *
     * @param imageURL 리사이즈된 대상 이미지의 url상의 주소
     * @param width 최종적으로 리사이즈된 이미지의 너비 값
     * @param height 최종적으로 리사이즈된 이미지의 높이 값
     * @return URL, 리사이즈 서버 주소가 없으면 null
     */
    private static String getResizeImageMessageUrl(String imageURL, int width, int height) {
        // "@" is appended directly after the resize server address, before the query.
        String imageResizeServerUrl = LncInfoManager.getImageResizeServerUrl();
        if (TextUtils.isEmpty(imageResizeServerUrl)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(imageResizeServerUrl).append("@");
            builder.append("?src=").append(StringUtil.getUrlEncodedString(imageURL));
            builder.append("&width=").append(width);
            builder.append("&height=").append(height);
            // The byte is concatenated as its decimal value, so opt is sent as a space followed by
            // 8, without URL encoding.
            builder.append("&opt=").append(" " + (byte)0x08); // e.g. " 8" 형태로 포맷팅되어 있어야 함.

            return builder.toString();
        }
    }

    /**
     * 이미지 메시지 전송을 위한 URL 값을 제공한다.
     * @param memberNo 회원번호 (0 이면 본인)
     * @return URL, 사진 서버 주소가 없으면 null
     */
    private static String getImageMessageSendUrl(long memberNo) {
        String photoServerUrl = LncInfoManager.getPhotoServerUrl();
        if (TextUtils.isEmpty(photoServerUrl)) {
            return null;
        } else {
            long myMemberNo = HSPCore.getInstance().getMemberNo();
            long targetMemberNo = (memberNo != 0) ? memberNo : myMemberNo;
            String ticket = HSPCore.getInstance().getTicket();
            StringBuilder photoUrl = new StringBuilder();
            photoUrl.append(photoServerUrl);
            photoUrl.append("/hsp1_1/profiles/").append(targetMemberNo);
            photoUrl.append("/attach");
            photoUrl.append("?auth=").append(StringUtil.getUrlEncodedString(ticket));
            photoUrl.append("&userNo=").append(myMemberNo);
            return photoUrl.toString();
        }
    }

    /**
     * 현재 운영중인 이미지 서버 주소에 Path 를 붙인 URL 값을 가져온다.
     * @param url 이미지 URL Path.
     * @return URL, 이미지 서버 주소가 없으면 null
     */
    private static String getIconUrl(String url) {
        // The path is appended with no separator added, so it must supply the "/" the server
        // address lacks.
        String imageServer = LncInfoManager.getImageServerUrl();
        if (TextUtils.isEmpty(imageServer)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(imageServer);
            builder.append(url);
            return builder.toString();
        }
    }

    /**
     * 프로필 사진을 다운로드한다.
     * 
     * @param memberNo 회원번호 (0 이면 본인)
     * @param slot	slot 값 ( 기본값 0 : 1이랑 동일한 의미 / 1 : 기본 프로필, 2~3 : 갤러리)
     * @param thumbnail 썸네일 여부
     * @param binaryNo 	캐시된 사진 번호 (0 보다 크면 If-None-Match 헤더로 전달)
     * @param handler 이벤트 핸들러
     * 
     */
    public static void downloadUserPhoto(long memberNo, int slot, boolean thumbnail, long binaryNo,
            HSPHttpResHandler handler) {
        // A missing photo server URL is reported to the handler with the 61446 result.
        String url = getUserPhotoUrl(memberNo, slot, thumbnail);
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        // 캐시된 사진이 있으면 변경 여부를 확인하도록 If-None-Match 헤더를 붙인다.
        List<NameValuePair> headers = null;

        // If binaryNo is 0 or less, headers stay null and a plain GET is sent.
        if (binaryNo > 0) {
            BasicNameValuePair binaryNoHeader = new BasicNameValuePair("If-None-Match", Long.toString(binaryNo));
            headers = new LinkedList<NameValuePair>();
            headers.add(binaryNoHeader);
        }

        HttpManager.requestGetWithHeader(url, headers, HttpUtil.ResponseType.BITMAP, null, handler);
    }

    /**
     * 프로필 사진정보를 업로드한다.
     * @param memberNo 회원번호. 0 입력시 본인 번호로 자동 치환됨.
     * @param slot	slot 값 ( 기본값 0 : 1이랑 동일한 의미 / 1 : 기본 프로필, 2~3 : 갤러리)
     * @param bitmap 이미지 비트맵
     * @param handler 이벤트 핸들러
     */
    public static void uploadUserPhoto(long memberNo, int slot, Bitmap bitmap, HSPHttpResHandler handler) {
        String url = getUserPhotoUploadUrl(memberNo, slot);
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        // multipart 형식 http body 값 생성
        HttpEntity entity = getHttpEntity(bitmap);

        HttpManager.requestPost(url, HttpUtil.ResponseType.NONE, entity, null, handler);
    }

    /**
     * 사용자 프로필 이미지를 삭제한다.
     * @param memberNo 회원번호 (0 이면 본인)
     * @param slot	slot 값 ( 기본값 0 : 1이랑 동일한 의미 / 1 : 기본 프로필, 2~3 : 갤러리)
     * @param handler 이벤트 핸들러
     */
    public static void deleteUserPhoto(long memberNo, int slot, HSPHttpResHandler handler) {
        String url = getUserPhotoUploadUrl(memberNo, slot);
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("PHOTOSERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        HttpManager.requestDelete(url, HttpUtil.ResponseType.NONE, null, handler);
    }

    /**
     * 이미지 서버에서 Bitmap 이미지를 읽어들인다.<p>
     * header 에 클라이언트 정보를 담은 "X-OBS-Client" 값을 추가한다.
     * @param url 가져오고자 하는 이미지 url
     * @param handler 가져온 Bitmap 정보를 받아줄 이벤트 핸들러
     */
    public static void downloadImage(String url, HSPHttpResHandler handler) {
        // An empty input URL gets result 4099, which is distinct from the 61446 result used when a
        // server address is missing.
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("ICONSERVICE", 4099);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        List<NameValuePair> headers = new ArrayList<NameValuePair>();
        // Example header value: game version "1.2", Android "4.4", game 100 gives
        // "ANDROID/1.2/4.4/100".
        String customHeaderValue = "ANDROID" + "/" + HSPCore.getInstance().getGameVersion() + "/" + Build.VERSION.RELEASE
                + "/" + HSPCore.getInstance().getGameNo();
        NameValuePair headerValue = new BasicNameValuePair("X-OBS-Client", customHeaderValue);
        headers.add(headerValue);
        Log.d(TAG, "GET Image Header: " + headers);

        HttpManager.requestGet(url, HttpUtil.ResponseType.BITMAP, headers, handler);
    }

    /**
     * Resize 된 이미지를 HSP Server로부터 내려 받는다.
     * @param targetUrl 가져오고자하는 Resize 될 대상 이미지의 url
     * @param width 최종 리사이즈 될 이미지 너비 값
     * @param height 최종 리사이즈 될 이미지 높이 값
     * @param handler 가져온 Bitmap 정보를 받아줄 이벤트 핸들러
     */
    public static void downloadResizeImageMessage(String targetUrl, int width, int height, HSPHttpResHandler handler) {
        String url = getResizeImageMessageUrl(targetUrl, width, height);
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("MASHUP", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        HttpManager.requestGet(url, HttpUtil.ResponseType.BITMAP, null, handler);
    }

    /**
     * 이미지 메시지를 전송한다.
     * @param targetMemberNo	target profile 의 member 번호
     * @param bitmap 이미지
     * @param handler 이벤트 핸들러
     */
    public static void sendImageMessage(long targetMemberNo, Bitmap bitmap, HSPHttpResHandler handler) {
        String url = getImageMessageSendUrl(targetMemberNo);
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("MASHUP", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        HttpEntity entity = getHttpEntity(bitmap);

        HttpManager.requestPost(url, HttpUtil.ResponseType.STRING, entity, null, handler);
    }

    /**
     * 플랫폼 아이콘 이미지를 다운로드한다.
     * @param url 다운로드되는 이미지 서버 도메인을 제외한 Path String
     * @param handler 응답 메시지 핸들러
     */
    public static void downloadIcon(String url, HSPHttpResHandler handler) {
        if (TextUtils.isEmpty(url) == true) {
            HSPResult hspResult = HSPResult.getResult("ICONSERVICE", 4099);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        // The caller's path was checked first (4099); this check covers a missing image server
        // (61446).
        String iconUrl = getIconUrl(url);
        if (TextUtils.isEmpty(iconUrl) == true) {
            HSPResult hspResult = HSPResult.getResult("ICONSERVICE", 61446);
            HandlerDelegator.delegateEventHolder(handler, null, hspResult);
            return;
        }

        HttpManager.requestGet(iconUrl, HttpUtil.ResponseType.BITMAP, null, handler);
    }

    /**
     * Bitmap 을 PNG 로 압축하여 multipart 요청 엔티티를 만들어 낸다.
     * @param bitmap 이미지 비트맵
     * @return request httpEntity, bitmap 이 null 이면 null
     */
    private static HttpEntity getHttpEntity(Bitmap bitmap) {
        MultipartEntity reqEntity = null;

        // A null bitmap yields a null entity.
        if (bitmap != null) {
            reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, os);
            byte[] byteData = os.toByteArray();

            String fileNameExtension = "png";
            // e.g. image/png
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameExtension);
            Formatter formatter = new Formatter();
            // The file name is the current time in milliseconds plus ".png", e.g.
            // "1700000000000.png". The same string is also used as the multipart part name.
            formatter.format("%d.%s", System.currentTimeMillis(), fileNameExtension);
            Log.d(TAG, "Upload Attach change Image File Name: " + formatter);

            ByteArrayBody contentBody = new ByteArrayBody(byteData, type, formatter.toString());
            reqEntity.addPart(formatter.toString(), contentBody);
        }
        return reqEntity;
    }
}
