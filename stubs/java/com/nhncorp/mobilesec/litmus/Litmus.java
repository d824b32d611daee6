// Stands in for the Litmus anti-tamper SDK (NHN mobile security): it loads its string table (LitmusUtil) and looks
// for a rooted device, by the su binaries and superuser packages that table names. It sends no log to the vaccine
// servers the table names. On a device with none of them it reports a clean device.
package com.nhncorp.mobilesec.litmus;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

public final class Litmus {

    /** The CDN the SDK's meta data comes from: Naver's (9998 would be LINE's). */
    private static final int CDN_NAVER = 0;

    private Litmus() {
    }

    public static int getCDN() {
        return CDN_NAVER;
    }

    /**
     * @return whether the string table could be loaded
     */
    public static boolean init() {
        try {
            LitmusUtil.initStrings();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * @return whether an su binary (table entries 26 to 32) or a superuser package (36 to 40) is on the device
     */
    public static boolean isRooted(Context context) {
        for (int i = 26; i <= 32; i++) {
            if (new File(LitmusUtil.getString(i)).exists()) {
                return true;
            }
        }
        for (int i = 36; i <= 40; i++) {
            try {
                context.getPackageManager().getPackageInfo(LitmusUtil.getString(i), 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}
