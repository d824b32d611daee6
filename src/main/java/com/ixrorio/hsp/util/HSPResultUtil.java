package com.ixrorio.hsp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * Shows a failed result to the user.
 */
public final class HSPResultUtil {

    private HSPResultUtil() {
    }

    public static void showErrorAlertDialog(HSPResult result) {
        showErrorAlertDialog(result, null);
    }

    /**
     * An alert with the result's detail (or the result itself) and one button that calls the listener.
     */
    public static void showErrorAlertDialog(final HSPResult result, final DialogInterface.OnClickListener listener) {
        final Activity activity = ResourceUtil.getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = StringUtil.isEmpty(result.getDetail()) ? result.toString() : result.getDetail();
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(ResourceUtil.getString("hsp.common.alert.positive.button"), listener)
                        .setCancelable(false)
                        .show();
            }
        });
    }
}
