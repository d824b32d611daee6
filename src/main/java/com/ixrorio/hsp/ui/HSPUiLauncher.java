/*
 * Keeps the SDK's screen stack in ViewListManager and changes it only on the UI thread. Launches
 * made while no container activity exists wait in mPendingUris until HSPUiActivity reports
 * onActivityCreated, which opens them all and shows the top one. Later launches and closes pause
 * the outgoing screen, change the stack, then show and resume the incoming one. When the stack
 * empties, finish finishes the activity, drops the reference and tells every listener onClose; a
 * null mActivity is what marks that no container is open.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.ui.view.ViewListManager;
import com.ixrorio.hsp.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens and closes the SDK's screens. A launched {@link HSPUiUri} becomes a {@link ContentViewContainer} shown on
 * top of the others in {@link HSPUiActivity}, which is started over the game for the first screen and finishes
 * with the last. The listeners hear when the screens come to the front (show), leave it (hide), turn (rotate),
 * are touched (user interaction) and are all closed (close).
 */
public final class HSPUiLauncher {
    private static final String TAG = "HSPUiLauncher";

    /**
     * Created eagerly and shared with ContentViewContainer and HSPUiActivity, which reach it
     * through getInstance.
     */
    private static final HSPUiLauncher sInstance = new HSPUiLauncher();

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners from inside a callback without
     * breaking the loop that is calling it.
     */
    private final List<HSPUiEventListener> mListeners = new CopyOnWriteArrayList<HSPUiEventListener>();
    /**
     * Touched only from the UI thread (launch's runnable, the activity's onCreate and finish), so
     * a plain ArrayList is enough.
     */
    private final List<HSPUiUri> mPendingUris = new ArrayList<HSPUiUri>();
    /**
     * Set in onActivityCreated and cleared in finish; while it is null, launches are queued
     * instead of shown.
     */
    private HSPUiActivity mActivity;

    public static interface HSPUiEventListener {
        void onShow();

        void onRotate(int orientation);

        void onHide();

        void onClose();

        void onUserInteraction();
    }

    private HSPUiLauncher() {
    }

    public static HSPUiLauncher getInstance() {
        return sInstance;
    }

    public void addUiEventListener(HSPUiEventListener listener) {
        mListeners.add(listener);
    }

    public void removeUiEventListener(HSPUiEventListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Shows the screen the URI names on top of the open ones; starts the container activity if none is open.
     */
    public void launch(HSPUiUri uri) {
        // Copied so that the caller's later setParameter calls cannot change the screen being
        // launched.
        final HSPUiUri launched = new HSPUiUri(uri);
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) {
                    mPendingUris.add(launched);
                    // Only the first queued URI starts the activity; two launches before its
                    // onCreate queue two URIs and start one activity, which opens both with the
                    // second on top.
                    if (mPendingUris.size() == 1) {
                        Context context = ResourceUtil.getContext();
                        Intent intent = new Intent(context, HSPUiActivity.class);
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a context that is not an activity.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                    }
                    return;
                }
                // Read before open pushes the new screen, since afterwards this would return the
                // new one; if open fails, nothing is paused and the old screen stays shown.
                ContentViewContainer current = ViewListManager.getCurrentView();
                ContentViewContainer view = open(launched);
                if (view != null) {
                    if (current != null) {
                        current.onPause();
                    }
                    mActivity.show(view);
                    view.onResume();
                }
            }
        });
    }

    /**
     * Closes the current screen and, under it, those whose "_history" is "false"; the next one comes back.
     */
    public void closeCurrentView() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContentViewContainer current = ViewListManager.getCurrentView();
                if (current != null) {
                    close(current);
                }
            }
        });
    }

    /**
     * Closes every screen and the container activity.
     */
    public void closeAllView() {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContentViewContainer view = ViewListManager.getCurrentView();
                if (view != null) {
                    view.onPause();
                }
                // Pops from the top down, so screens close in the reverse of their opening order;
                // only the top one was paused above.
                while ((view = ViewListManager.getCurrentView()) != null) {
                    ViewListManager.removeView(view);
                    view.onClose();
                }
                finish();
            }
        });
    }

    void closeView(final ContentViewContainer view) {
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                close(view);
            }
        });
    }

    private void close(ContentViewContainer view) {
        // A screen below the top is removed without any pause or redisplay, and onClose runs only
        // if it was still in the list, so closing it twice calls onClose once.
        if (view != ViewListManager.getCurrentView()) {
            if (ViewListManager.removeView(view)) {
                view.onClose();
            }
            return;
        }
        view.onPause();
        // With the stack A, B(_history=false), C, closing C also closes B and resumes A; if every
        // screen left has _history=false, the stack empties and the activity finishes.
        do {
            ViewListManager.removeView(view);
            view.onClose();
            view = ViewListManager.getCurrentView();
        } while (view != null && "false".equals(view.getUiUri().getParameter("_history")));
        if (view == null) {
            finish();
        } else {
            mActivity.show(view);
            view.onResume();
        }
    }

    ContentViewContainer getPreviousView(ContentViewContainer view) {
        return ViewListManager.getPreviousView(view);
    }

    /**
     * Puts the screen's view on display again if it is the current one.
     */
    void refresh(ContentViewContainer view) {
        // A subclass may call setView from its constructor, before open adds it to the list; this
        // check keeps such a screen off the display until it is really on top.
        if (mActivity != null && view == ViewListManager.getCurrentView()) {
            mActivity.show(view);
        }
    }

    void onActivityCreated(HSPUiActivity activity) {
        mActivity = activity;
        // Opens the queued screens bottom to top; one that fails to open is skipped, and if none
        // opens, the activity finishes at once.
        for (HSPUiUri uri : mPendingUris) {
            open(uri);
        }
        mPendingUris.clear();
        ContentViewContainer current = ViewListManager.getCurrentView();
        if (current == null) {
            finish();
        } else {
            activity.show(current);
        }
    }

    void onActivityResumed(HSPUiActivity activity) {
        // Callbacks from any activity other than the current one are ignored.
        if (activity == mActivity) {
            ViewListManager.getCurrentView().onResume();
            for (HSPUiEventListener listener : mListeners) {
                listener.onShow();
            }
        }
    }

    void onActivityPaused(HSPUiActivity activity) {
        if (activity == mActivity) {
            ViewListManager.getCurrentView().onPause();
            for (HSPUiEventListener listener : mListeners) {
                listener.onHide();
            }
        }
    }

    void onRotate(int orientation) {
        ContentViewContainer current = ViewListManager.getCurrentView();
        if (current != null) {
            current.onRotate(orientation);
        }
        for (HSPUiEventListener listener : mListeners) {
            listener.onRotate(orientation);
        }
    }

    void onUserInteraction() {
        for (HSPUiEventListener listener : mListeners) {
            listener.onUserInteraction();
        }
    }

    /**
     * Any failure while building or creating the screen is logged and gives null, and callers then
     * show nothing new.
     */
    private ContentViewContainer open(HSPUiUri uri) {
        try {
            ContentViewContainer view = HSPUiFactory.createView(uri);
            ViewListManager.addView(view);
            view.onCreate();
            return view;
        } catch (Exception e) {
            Log.e(TAG, "Cannot open " + uri.getAction(), e);
            return null;
        }
    }

    private void finish() {
        // Drops the queued URIs as well, and listeners hear onClose only when an activity was
        // open, so a second finish does nothing.
        mPendingUris.clear();
        if (mActivity != null) {
            mActivity.finish();
            mActivity = null;
            for (HSPUiEventListener listener : mListeners) {
                listener.onClose();
            }
        }
    }
}
