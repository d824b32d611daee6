package com.ixrorio.hsp.util;

/**
 * Times the SDK keeps between runs.
 */
public final class TimestampUtil {

    private static final String KEY_NOTICE_TIMESTAMP = "notice.timestamp";

    private TimestampUtil() {
    }

    /**
     * When the notices were last read, "0" if never.
     */
    public static String loadNoticeTimeStamp() {
        return PreferenceUtil.getPreferences().getString(KEY_NOTICE_TIMESTAMP, "0");
    }
}
