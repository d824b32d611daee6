package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.hsp.util.Log;

/**
 * The container activity of the SDK's screens, started over the game by {@link HSPUiLauncher}: the top bar (the
 * view registered as "topbar", unless the screen's "_topbarShow" is "false") above the current screen's view.
 * While it is open the SDK's resources and dialogs use it.
 */
public class HSPUiActivity extends Activity {
    private static final String TAG = "HSPUiActivity";

    private Context mGameContext;
    private ViewGroup mTopBar;
    private ViewGroup mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGameContext = ResourceUtil.getContext();
        ResourceUtil.setContext(this);
        View main = ResourceUtil.getLayout(DeviceController.getOrientation() == Configuration.ORIENTATION_PORTRAIT
                ? "hsp_main_port" : "hsp_main_land");
        mTopBar = (ViewGroup) main.findViewWithTag("hsp.main.topbar");
        mContent = (ViewGroup) main.findViewWithTag("hsp.main.content");
        setContentView(main);
        HSPUiUri topBarUri = HSPUiFactory.getUiUri("topbar");
        if (topBarUri != null) {
            try {
                mTopBar.addView(HSPUiFactory.createView(topBarUri).getView());
            } catch (Exception e) {
                Log.e(TAG, "Cannot create the top bar", e);
            }
        }
        HSPUiLauncher.getInstance().onActivityCreated(this);
    }

    /**
     * Shows the screen's view, with the top bar unless the screen's URI says "_topbarShow=false".
     */
    void show(ContentViewContainer view) {
        mContent.removeAllViews();
        if (view.getView() != null) {
            mContent.addView(view.getView());
        }
        boolean topBarShow = !"false".equals(view.getUiUri().getParameter("_topbarShow"));
        mTopBar.setVisibility(topBarShow && mTopBar.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        HSPUiLauncher.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        HSPUiLauncher.getInstance().onActivityPaused(this);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HSPUiLauncher.getInstance().onRotate(newConfig.orientation);
    }

    @Override
    public void onUserInteraction() {
        HSPUiLauncher.getInstance().onUserInteraction();
    }

    @Override
    public void onBackPressed() {
        HSPUiLauncher.getInstance().closeCurrentView();
    }

    @Override
    public void finish() {
        ResourceUtil.setContext(mGameContext);
        super.finish();
    }
}
