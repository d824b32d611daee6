package com.ixrorio.hsp.ui.view;

import android.view.View;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;

/**
 * The bar above the SDK's screens (registered as "topbar"); its button closes them all, back to the game.
 */
public class TopBarView extends ContentViewContainer {

    public TopBarView(HSPUiUri uri) {
        this(uri, "hsp_main_topbar");
    }

    protected TopBarView(HSPUiUri uri, String layout) {
        super(uri);
        View view = ResourceUtil.getLayout(layout);
        view.findViewWithTag("hsp.topbar.button").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HSPUiLauncher.getInstance().closeAllView();
            }
        });
        setView(view);
    }
}
