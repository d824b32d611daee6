package com.ixrorio.hsp.ui.view;

import com.ixrorio.hsp.ui.HSPUiUri;

/**
 * The top bar of Toast games, in their look.
 */
public class TopBarViewToast extends TopBarView {

    public TopBarViewToast(HSPUiUri uri) {
        super(uri, "hsp_toast_topbar");
    }
}
