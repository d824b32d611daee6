/*
 * Passes a result and optional answer bytes to a handler. A HSPUiResHandler is called later on the
 * UI thread; any other handler is called at once on the caller's thread.
 */
package com.ixrorio.hsp.core;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.UiThreadUtil;

/**
 * Hands a result to its handler: on the UI thread for a {@link HSPUiResHandler}, at once otherwise.
 */
public final class HandlerDelegator {

    private HandlerDelegator() {
    }

    public static void delegateEventHolder(HSPResHandler handler, Object client, HSPResult result) {
        delegateEventHolder(handler, client, result, null);
    }

    public static void delegateEventHolder(final HSPResHandler handler, final Object client, final HSPResult result,
            final byte[] resData) {
        // When the call is posted, this returns before the handler runs, so callers must not count
        // on the result having been heard.
        if (handler instanceof HSPUiResHandler) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handler.onReceive(client, result, resData);
                }
            });
        } else {
            handler.onReceive(client, result, resData);
        }
    }
}
