/*
 * Reports whether external storage is mounted; a read-only mount or any other state counts as not
 * usable.
 */
package com.ixrorio.hsp.util;

import android.os.Environment;

/**
 * The device's external storage.
 */
public final class ExternalDeviceInfoUtil {

    private ExternalDeviceInfoUtil() {
    }

    public static boolean isSdcardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
