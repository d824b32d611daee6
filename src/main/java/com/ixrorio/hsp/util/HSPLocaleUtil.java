package com.ixrorio.hsp.util;

/**
 * The SDK's questions about the device's locale.
 */
public final class HSPLocaleUtil {

    private HSPLocaleUtil() {
    }

    public static boolean isJapan() {
        return "JP".equals(LocaleUtil.getCountry());
    }
}
