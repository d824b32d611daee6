package com.ixrorio.hsp;

import android.text.TextUtils;

import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.server.HSPImageService;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetProfileOnlineList;
import com.ixrorio.hsp.xdr.hsp13.response.ProfileOnline;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Ixrorio Social Platform 회원의 프로필 정보 객체이다.
 */
public class HSPProfile {
    private static final String TAG = "HSPProfile";

    /**
     * 프로필 정보를 로딩할 때 사용되는 콜백이다.
     * 콜백 메서드를 구현시 전달된 파라미터를 사용해 UI 컨트롤 작업을 시작하면 안되며 UI 작업시에는 UiThreadUtil.runOnUiThread 로 작업하여 쓰레드 충돌을 방지해야 한다.
     */
    public static interface HSPLoadProfilesCB {
        /**
         * 프로필 정보의 호출이 완료되는 시점에 호출
         * @param profiles 요청한 회원번호 순서의 HSPProfile 객체 목록 (없는 회원은 빠진다)
         * @param result 로딩 정보의 결과 객체
         */
        void onProfilesLoad(List<HSPProfile> profiles, HSPResult result);
    }

    long mMemberNo;
    boolean mIsValid;
    String mNickname;
    boolean mExposeOnline;
    Date mLastLoginDate;
    int mRecentPlayedGameNo;
    String mReserved;

    /**
     * 생성자
     */
    HSPProfile() {
    }

    /**
     * 회원번호를 반환한다.
     * @return 회원번호
     */
    public long getMemberNo() {
        return mMemberNo;
    }

    /**
     * 유효한(탈퇴하지 않은) 회원인지 반환한다.
     * @return 유효하면 true
     */
    public boolean isValid() {
        return mIsValid;
    }

    /**
     * 닉네임을 반환한다.
     * @return 닉네임
     */
    public String getNickname() {
        return mNickname;
    }

    /**
     * 접속 상태를 공개하는지 반환한다.
     * @return 공개하면 true
     */
    public boolean isOnlineExposed() {
        return mExposeOnline;
    }

    /**
     * 마지막 로그인 날짜를 반환한다.
     * @return 마지막 로그인 날짜, 없으면 null
     */
    public Date getLastLoginDate() {
        return mLastLoginDate;
    }

    /**
     * 최근에 플레이한 게임의 번호를 반환한다.
     * @return 게임 번호
     */
    public int getRecentPlayedGameNo() {
        return mRecentPlayedGameNo;
    }

    /**
     * 예약 필드 값을 반환한다.
     * @return 예약 필드 값
     */
    public String getReserved() {
        return mReserved;
    }

    /**
     * 사진 서버에 있는 프로필 사진의 주소를 반환한다.
     * @param thumbnail true 면 썸네일 사진의 주소
     * @return 사진 주소, 사진 서버 주소가 없으면 null
     */
    public String getProfileImageURL(boolean thumbnail) {
        return HSPImageService.getUserPhotoUrl(mMemberNo, 0, thumbnail);
    }

    /**
     * 회원들의 프로필 정보를 비동기 호출로서 요청한다. 캐시에 있는 프로필은 캐시에서 읽고, 없는 프로필만 서버에 요청한다.
     * @param memberNos 프로필을 요청할 회원번호 목록
     * @param callback 호출이 완료되었을 때 통보할 콜백 객체
     */
    public static void loadProfiles(final List<Long> memberNos, final HSPLoadProfilesCB callback) {
        Log.i(TAG, "loadProfiles(memberNos=" + memberNos + ")");

        final boolean isCacheData = HSPCacheManager.useCacheData(System.currentTimeMillis());
        final HSPProfileCache cacheDb = HSPProfileCache.getInstance(ResourceUtil.getContext());
        final Map<Long, HSPProfile> profileMap = new HashMap<Long, HSPProfile>();
        if (isCacheData && !memberNos.isEmpty()) {
            for (HSPProfile profile : cacheDb.selectProfiles(memberNos)) {
                profileMap.put(profile.mMemberNo, profile);
            }
        }
        LinkedHashSet<Long> requestMemberNos = new LinkedHashSet<Long>(memberNos);
        requestMemberNos.removeAll(profileMap.keySet());

        if (requestMemberNos.isEmpty()) {
            if (callback != null) {
                UiThreadUtil.runOnUiThread(new Runnable() {
                    public void run() {
                        callback.onProfilesLoad(sortByMemberNos(memberNos, profileMap), HSPResult.getSuccessResult("HSPSERVICE"));
                    }
                });
            }
            return;
        }

        HSPUiResHandler handler = new HSPUiResHandler() {
            @Override
            public void onReceive(Object handle, HSPResult result, byte[] item) {
                if (callback == null)
                    return;

                if (result.isSuccess()) {
                    // 응답 메시지를 처리한다.
                    AnsGetProfileOnlineList resp = new AnsGetProfileOnlineList();
                    MashupMessageUtil.load(resp, item);
                    if (resp.header.status == 0) {
                        List<HSPProfile> loaded = new ArrayList<HSPProfile>();
                        for (Object obj : resp.profileMap.values()) {
                            HSPProfile profile = convertProfileOnline2HSPProfile((ProfileOnline) obj);
                            profileMap.put(profile.mMemberNo, profile);
                            loaded.add(profile);
                        }
                        if (isCacheData) {
                            cacheDb.insert(loaded);
                        }
                        callback.onProfilesLoad(sortByMemberNos(memberNos, profileMap), result);
                    }
                    else {
                        callback.onProfilesLoad(null, HSPResult.getResult("MASHUP", resp.header.status));
                        if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
                            HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_PROFILE_FAILED", "MASHUP", Integer.toString(resp.header.status), "HSPProfile.loadProfiles");
                        }
                    }
                }
                else {
                    // 전송중 에러가 발생된 경우는 callback 을 호출한다.
                    callback.onProfilesLoad(null, result);
                    if (HSPServiceDomain.HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportNeloLog(HSPBip.HSPNeloLogLevel.HSP_NELOLOGLEVEL_ERROR, "LINEGAME_STABILITY_GET_PROFILE_FAILED", result.toString(), Integer.toString(result.getCode()), "HSPProfile.loadProfiles");
                    }
                }
            }
        };

        // 요청 메시지를 작성한다.
        ReqGetProfileOnlineList req = new ReqGetProfileOnlineList();
        MashupMessageUtil.makeHeader(req.header);
        req.memberNoList.addAll(requestMemberNos);

        // 메시지를 비동기 요청한다.
        MashupMessageUtil.request(req, handler);
    }

    /**
     * 프로필 정보를 문자열로 반환한다.
     */
    @Override
    public String toString() {
        return "HSPProfile [MemberNo=" + mMemberNo + ", IsValid=" + mIsValid + ", Nickname=" + mNickname + ", ExposeOnline=" + mExposeOnline
                + ", LastLoginDate=" + mLastLoginDate + ", RecentPlayedGameNo=" + mRecentPlayedGameNo + ", Reserved=" + mReserved + "]";
    }

    private static List<HSPProfile> sortByMemberNos(List<Long> memberNos, Map<Long, HSPProfile> profileMap) {
        List<HSPProfile> profiles = new ArrayList<HSPProfile>();
        for (Long memberNo : memberNos) {
            HSPProfile profile = profileMap.get(memberNo);
            if (profile != null) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    private static HSPProfile convertProfileOnline2HSPProfile(ProfileOnline profileOnline) {
        HSPProfile profile = new HSPProfile();
        profile.mMemberNo = profileOnline.memberNo;
        profile.mIsValid = profileOnline.isValid;
        profile.mNickname = profileOnline.nickname;
        profile.mExposeOnline = profileOnline.exposeOnline;
        if (!TextUtils.isEmpty(profileOnline.lastLoginTimestamp)) {
            profile.mLastLoginDate = CalendarUtil.convertString14ToDate(profileOnline.lastLoginTimestamp);
        }
        profile.mRecentPlayedGameNo = profileOnline.recentPlayedGameNo;
        profile.mReserved = profileOnline.reserved;
        return profile;
    }
}
