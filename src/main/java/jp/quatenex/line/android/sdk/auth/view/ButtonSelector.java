/*
 * Builds a drawable for image buttons that shows one image, loaded by file name, while pressed and
 * another image in every other state.
 */
package jp.quatenex.line.android.sdk.auth.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

import jp.quatenex.line.android.sdk.auth.util.ResourceImage;

/**
 * 画像ボタンのセレクタ。<br>
 * <br>
 */
public class ButtonSelector extends StateListDrawable {
    public ButtonSelector(Context context, String defaultResfileName
            , String tapResfileName) {
        // A StateListDrawable uses the first state set that matches, and the empty set matches
        // anything, so the pressed entry must be added first.
        this.addState(new int[] { android.R.attr.state_pressed }
            , ResourceImage.getDrawable(context,tapResfileName));
        this.addState(new int[] { }
            , ResourceImage.getDrawable(context,defaultResfileName));
    }
}
