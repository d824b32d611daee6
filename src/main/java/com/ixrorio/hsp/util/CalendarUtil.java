package com.ixrorio.hsp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The servers' 14-digit times (yyyyMMddHHmmss).
 */
public final class CalendarUtil {
    private static final String TAG = "CalendarUtil";

    private static final String FORMAT_14 = "yyyyMMddHHmmss";

    private CalendarUtil() {
    }

    /**
     * @return the date, or null if the string is not a 14-digit time
     */
    public static Date convertString14ToDate(String str) {
        try {
            return new SimpleDateFormat(FORMAT_14, Locale.US).parse(str);
        } catch (ParseException e) {
            Log.e(TAG, "Not a 14-digit time: " + str);
            return null;
        }
    }

    public static String getDateTimeString14(long time) {
        return new SimpleDateFormat(FORMAT_14, Locale.US).format(new Date(time));
    }
}
