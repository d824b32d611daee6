/*
 * Shows a short toast at the top of the game's screen with the bridge description text. The view
 * is built and shown inside a runnable posted to the activity's UI thread, so a worker thread may
 * call it.
 */
package com.ixrorio.hsp.auth.login;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The toast that greets the member over the game after a login.
 */
final class BridgeToast {

    private BridgeToast() {
    }

    static void showToast(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The layout and the text are looked up by resource name, and the description view
                // is found by its tag rather than an id.
                View view = ResourceUtil.getLayout("hsp_auth_bridge_toast");
                ((TextView) view.findViewWithTag("hsp.auth.bridge.toast.description"))
                        .setText(ResourceUtil.getString("hsp.auth.bridge.description.main"));
                Toast toast = new Toast(activity);
                toast.setView(view);
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
