/*
 * Keeps one progress dialog shared by all callers through a request count: each show adds one,
 * each close takes one back, only the show that finds the count at zero opens the dialog, and only
 * the close that brings it back to zero dismisses it. closeAllProgressDialog resets the count and
 * dismisses at once. Every change to the dialog and the count runs through UiThreadUtil on the UI
 * thread, so these static fields are touched from that thread only. Alert dialogs are built anew
 * on each call and cannot be cancelled by the back key.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The progress and alert dialogs of the SDK's screens, shown over the activity on top (the screens' container
 * while it is open, else the game). Callable from any thread.
 */
public final class DialogManager {

    private static ProgressDialog sProgressDialog;
    /**
     * Open requests for the progress dialog; show, show, close leaves 1 and the dialog stays up.
     */
    private static int sProgressCount;

    private DialogManager() {
    }

    public static void showProgressDialog() {
        showProgressDialog(true);
    }

    /**
     * Shows the progress dialog, or counts one more request for it if it is showing.
     */
    public static void showProgressDialog(final boolean cancelable) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ResourceUtil.getActivity();
                // The count grows even when no activity can hold the dialog, so matching closes
                // still balance; the dialog then is simply not shown.
                if (sProgressCount++ == 0 && activity != null && !activity.isFinishing()) {
                    sProgressDialog = ProgressDialog.show(activity, null,
                            ResourceUtil.getString("hsp.common.progress.message"), true, cancelable);
                }
            }
        });
    }

    /**
     * Takes back one request for the progress dialog; the last one closes it.
     */
    public static void closeProgressDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The count > 0 test keeps an extra close from driving it below zero; with a count
                // of 2 a close leaves 1 and the dialog stays, and the next close reaches 0 and
                // dismisses it.
                if (sProgressCount > 0 && --sProgressCount == 0) {
                    dismissProgressDialog();
                }
            }
        });
    }

    public static void closeAllProgressDialog() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sProgressCount = 0;
                dismissProgressDialog();
            }
        });
    }

    public static void showAlertDialogWithOkButton(String message, DialogInterface.OnClickListener okListener) {
        showAlertDialog(message, ResourceUtil.getString("hsp.common.alert.positive.button"), okListener, null, null);
    }

    public static void showAlertDialogWithOkCancelButton(String message, DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        showAlertDialogWithOkCancelButton(message, ResourceUtil.getString("hsp.common.alert.positive.button"),
                okListener, ResourceUtil.getString("hsp.common.alert.negative.button"), cancelListener);
    }

    public static void showAlertDialogWithOkCancelButton(String message, String okText,
            DialogInterface.OnClickListener okListener, String cancelText,
            DialogInterface.OnClickListener cancelListener) {
        showAlertDialog(message, okText, okListener, cancelText, cancelListener);
    }

    private static void showAlertDialog(final String message, final String okText,
            final DialogInterface.OnClickListener okListener, final String cancelText,
            final DialogInterface.OnClickListener cancelListener) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ResourceUtil.getActivity();
                // Without a live activity the alert is dropped and neither listener ever runs.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(okText, okListener)
                        .setCancelable(false);
                // A null cancel text leaves the dialog with the OK button only.
                if (cancelText != null) {
                    builder.setNegativeButton(cancelText, cancelListener);
                }
                builder.show();
            }
        });
    }

    private static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            // Clearing the field makes a second dismiss do nothing.
            sProgressDialog = null;
        }
    }
}
