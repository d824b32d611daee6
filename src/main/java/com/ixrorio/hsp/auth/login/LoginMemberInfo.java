/*
 * Converts three server login-response types into one LoginMemberInfo through static factories,
 * and the private constructor makes those factories the only way to build one. The general
 * response variant copies the token and the additional data. The NeoId and ToastId variants
 * instead take the nickname field and copy reserved, leaving token null and additionalData as an
 * empty map.
 */
package com.ixrorio.hsp.auth.login;

import com.ixrorio.hsp.xdr.hsp13.response.LoginAnsMemberData;
import com.ixrorio.hsp.xdr.hsp13.response.NeoLoginAnsMemberData;
import com.ixrorio.hsp.xdr.hsp13.response.ToastLoginAnsMemberData;

import java.util.HashMap;

/**
 * 로그인한 사용자 정보
 * */
public class LoginMemberInfo {
    /**
     * 사용자의 Member No
     * */
    public long memberNo;
    /**
     * 사용자의 생년 월일
     * */
    public String birth;
    /**
     * Filled only by the NeoId and ToastId factories; stays null for the general login response.
     */
    public String reserved;
    /**
     * OAuth Provider
     * */
    public String oAuthProvider;
    /**
     * OAuth User Id
     * */
    public String oAuthUserID;
    /**
     * OAuth Nick
     * */
    public String oAuthUserNickName;
    /**
     * 프로파일 사진
     * */
    public String photoURL;
    /**
     * 프로파일 섬네일 사진
     * */
    public String thumbnailURL;
    /**
     * ID Type
     * */
    public String idType;
    /**
     * 인증된 토큰
     * */
    public String token;
    /**
     * 사용자 추가  정보
     * */
    public HashMap additionalData = new HashMap();

    /**
     * Private, so instances come only from the factory methods, which fill the public fields
     * directly.
     */
    private LoginMemberInfo() {
    }

    /**
     * LoginAnsMemberData 사용자 정보를 LoginMemberInfo형태로 변환
     * @param ansMemberData 서버로부터 받은 사용자 정보
     * */
    public static LoginMemberInfo createLoginMemberInfo(LoginAnsMemberData ansMemberData) {
        // Leaves reserved null; every other field is taken from the response.
        LoginMemberInfo loginMemberInfo = new LoginMemberInfo();
        loginMemberInfo.memberNo = ansMemberData.memberNo;
        loginMemberInfo.birth = ansMemberData.birth;
        loginMemberInfo.oAuthProvider = ansMemberData.oAuthProvider;
        loginMemberInfo.oAuthUserID = ansMemberData.oAuthUserID;
        loginMemberInfo.oAuthUserNickName = ansMemberData.oAuthUserNickName;
        loginMemberInfo.photoURL = ansMemberData.photoURL;
        loginMemberInfo.thumbnailURL = ansMemberData.thumbnailURL;
        loginMemberInfo.idType = ansMemberData.idType;
        loginMemberInfo.token = ansMemberData.token;
        // Assigns the response's map reference, replacing the empty default, so changes made
        // through either object are visible through the other.
        loginMemberInfo.additionalData = ansMemberData.additionalData;

        return loginMemberInfo;
    }

    /**
     * NeoId 서버에 로그인시 사용자 정보를 LoginMemberInfo형태로 변환
     * @param ansMemberData 서버로부터 받은 사용자 정보
     * */
    public static LoginMemberInfo createLoginMemberInfo(NeoLoginAnsMemberData ansMemberData) {
        // token is not set, and additionalData keeps its empty default map.
        LoginMemberInfo loginMemberInfo = new LoginMemberInfo();
        loginMemberInfo.memberNo = ansMemberData.memberNo;
        loginMemberInfo.birth = ansMemberData.birth;
        loginMemberInfo.oAuthProvider = ansMemberData.oAuthProvider;
        loginMemberInfo.oAuthUserID = ansMemberData.oAuthUserID;
        // The response field is named nickname here, unlike in the general response.
        loginMemberInfo.oAuthUserNickName = ansMemberData.nickname;
        loginMemberInfo.photoURL = ansMemberData.photoURL;
        loginMemberInfo.thumbnailURL = ansMemberData.thumbnailURL;
        loginMemberInfo.idType = ansMemberData.idType;
        loginMemberInfo.reserved = ansMemberData.reserved;

        return loginMemberInfo;
    }

    /**
     * ToastId 서버에 로그인시 사용자 정보를 LoginMemberInfo형태로 변환
     * @param ansMemberData 서버로부터 받은 사용자 정보
     * */
    public static LoginMemberInfo createLoginMemberInfo(ToastLoginAnsMemberData ansMemberData) {
        // Same mapping as the NeoId variant: nickname goes into oAuthUserNickName, reserved is
        // copied, token stays null and additionalData stays empty.
        LoginMemberInfo loginMemberInfo = new LoginMemberInfo();
        loginMemberInfo.memberNo = ansMemberData.memberNo;
        loginMemberInfo.birth = ansMemberData.birth;
        loginMemberInfo.oAuthProvider = ansMemberData.oAuthProvider;
        loginMemberInfo.oAuthUserID = ansMemberData.oAuthUserID;
        loginMemberInfo.oAuthUserNickName = ansMemberData.nickname;
        loginMemberInfo.photoURL = ansMemberData.photoURL;
        loginMemberInfo.thumbnailURL = ansMemberData.thumbnailURL;
        loginMemberInfo.idType = ansMemberData.idType;
        loginMemberInfo.reserved = ansMemberData.reserved;

        return loginMemberInfo;
    }
}
