package com.ixrorio.hsp.litmus;

import android.app.Activity;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.Log;
import com.nhncorp.mobilesec.litmus.Litmus;

/**
 * The anti-tamper check of the login: a rooted device may not log in.
 */
public final class LitmusService {
    private static final String TAG = "LitmusService";

    /** The result code of the check; with the detail code 24577 it says the check could not start. */
    private static final int RESULT_LITMUS = 4107;
    private static final short DETAIL_INIT_FAIL = 24577;

    private LitmusService() {
    }

    /**
     * @return success on a clean device; else the result code with the message of what was found, or with the detail
     *         code 24577 if the check could not start
     */
    public static HSPResult detect(Activity activity) {
        if (!Litmus.init()) {
            Log.e(TAG, "Litmus init failed");
            return HSPResult.getResult("LITMUS", RESULT_LITMUS, DETAIL_INIT_FAIL);
        }
        if (Litmus.isRooted(activity)) {
            return HSPResult.getResult("LITMUS", RESULT_LITMUS, ResourceUtil.getString("hsp.litmus.find.rooting"));
        }
        return HSPResult.getSuccessResult("LITMUS");
    }
}
