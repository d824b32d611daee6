package com.ixrorio.hsp.ui;

import android.view.View;

/**
 * One SDK screen, created by {@link HSPUiLauncher} from the {@link HSPUiUri} that names it and shown in the
 * screens' container activity. Subclasses set their view and hear the screen's life: created, resumed, paused,
 * rotated, closed.
 */
public class ContentViewContainer {

    private final HSPUiUri mUri;
    private View mView;

    public ContentViewContainer(HSPUiUri uri) {
        mUri = uri;
    }

    public HSPUiUri getUiUri() {
        return mUri;
    }

    /**
     * Sets a parameter of this screen's URI (e.g. "_history").
     */
    public void setParameter(String name, String value) {
        mUri.setParameter(name, value);
    }

    View getView() {
        return mView;
    }

    /**
     * Sets the view this screen shows; on screen at once if the screen is the current one.
     */
    protected void setView(View view) {
        mView = view;
        HSPUiLauncher.getInstance().refresh(this);
    }

    /**
     * The screen under this one, or null.
     */
    public ContentViewContainer getPreviousView() {
        return HSPUiLauncher.getInstance().getPreviousView(this);
    }

    public void closeView() {
        HSPUiLauncher.getInstance().closeView(this);
    }

    public void closeAllView() {
        HSPUiLauncher.getInstance().closeAllView();
    }

    /** After the screen is created, before it is first shown. */
    protected void onCreate() {
    }

    /** The screen is on top and its activity in front. */
    protected void onResume() {
    }

    /** Another screen covers it or its activity leaves the front. */
    protected void onPause() {
    }

    /** The device turned; a Configuration ORIENTATION_ value. */
    protected void onRotate(int orientation) {
    }

    /** The screen is closed. */
    protected void onClose() {
    }
}
