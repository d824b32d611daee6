package com.ixrorio.hsp.auth.lnc;

import org.json.JSONObject;

/**
 * Keeps the launching info the launching server last gave: a JSON object such as
 * <pre>
 * {"launchingState": 0, "notice": "...", "serviceDomain": "LINEGAME", "heartBeatInterval": 0, "toastGame": false,
 *  "idpClientId": "...", "idp": {"line": "channel id"},
 *  "servers": {"MFS": "host:port,host:port", "NOMAD": "MRS address", "LIGHTHOUSE": "ws://...", "LOGIN": "http://...",
 *              "PHOTO": ..., "IMAGE": ..., "IMAGE_RESIZE": ..., "NOTICE": ..., "GAME_REDIRECTION": ...},
 *  "webUrls": {"TERMS_URL": "http://..."}}
 * </pre>
 * A member it does not hold reads as null (0 or false for numbers and flags).
 */
public final class LncInfoManager {

    private static volatile JSONObject sInfo;

    private LncInfoManager() {
    }

    static void setLaunchingInfo(JSONObject info) {
        sInfo = info;
    }

    static boolean hasLaunchingInfo() {
        return sInfo != null;
    }

    private static JSONObject info() {
        return sInfo == null ? new JSONObject() : sInfo;
    }

    private static String getString(JSONObject object, String name) {
        return (object == null || object.isNull(name)) ? null : object.optString(name);
    }

    /** The launching state's code; -1 while there is no launching info. */
    public static int getLaunchingStateCode() {
        return info().optInt("launchingState", -1);
    }

    public static String getNotice() {
        return getString(info(), "notice");
    }

    public static String getServiceDomain() {
        return getString(info(), "serviceDomain");
    }

    /** Milliseconds between heartbeats; 0 if the launching info leaves it to the configuration. */
    public static int getHeartBeatInterval() {
        return info().optInt("heartBeatInterval");
    }

    public static boolean isToastGame() {
        return info().optBoolean("toastGame");
    }

    public static String getIdpClientId() {
        return getString(info(), "idpClientId");
    }

    public static LncIdpInfo getIdpInfo(String idp) {
        return new LncIdpInfo(getString(info().optJSONObject("idp"), idp));
    }

    public static String getServerUrl(String name) {
        return getString(info().optJSONObject("servers"), name);
    }

    public static String getWebUrl(String name) {
        return getString(info().optJSONObject("webUrls"), name);
    }

    public static String getMFSServerUrl() {
        return getServerUrl("MFS");
    }

    public static String getNomadServerUrl() {
        return getServerUrl("NOMAD");
    }

    public static String getLightHouseUrl() {
        return getServerUrl("LIGHTHOUSE");
    }

    public static String getPhotoServerUrl() {
        return getServerUrl("PHOTO");
    }

    public static String getImageServerUrl() {
        return getServerUrl("IMAGE");
    }

    public static String getImageResizeServerUrl() {
        return getServerUrl("IMAGE_RESIZE");
    }

    public static String getNoticeServerUrl() {
        return getServerUrl("NOTICE");
    }

    public static String getGameRedirectionUrl() {
        return getServerUrl("GAME_REDIRECTION");
    }
}
