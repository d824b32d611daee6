package com.ixrorio.hsp.ui.view;

import com.ixrorio.hsp.ui.ContentViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The open SDK screens, the first one at the bottom and the current one on top.
 */
public final class ViewListManager {

    private static final List<ContentViewContainer> sViews = new ArrayList<ContentViewContainer>();

    private ViewListManager() {
    }

    public static void clearViewList() {
        sViews.clear();
    }

    public static void addView(ContentViewContainer view) {
        sViews.add(view);
    }

    /**
     * @return false if the screen was not open
     */
    public static boolean removeView(ContentViewContainer view) {
        return sViews.remove(view);
    }

    /**
     * The current screen, or null if none is open.
     */
    public static ContentViewContainer getCurrentView() {
        return sViews.isEmpty() ? null : sViews.get(sViews.size() - 1);
    }

    /**
     * The screen under the given one, or null.
     */
    public static ContentViewContainer getPreviousView(ContentViewContainer view) {
        int index = sViews.indexOf(view);
        return index > 0 ? sViews.get(index - 1) : null;
    }
}
