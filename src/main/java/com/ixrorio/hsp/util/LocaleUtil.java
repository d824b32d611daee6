/*
 * Gives the default locale's country code, read again on every call.
 */
package com.ixrorio.hsp.util;

import java.util.Locale;

/**
 * The device's locale.
 */
public final class LocaleUtil {

    private LocaleUtil() {
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
