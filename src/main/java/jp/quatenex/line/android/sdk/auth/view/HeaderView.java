/*
 * Creates a fixed-height title bar: a frame with a background image and one bold white title
 * centered in it. All setup runs once, from the constructor.
 */
package jp.quatenex.line.android.sdk.auth.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.quatenex.line.android.sdk.auth.util.ResourceImage;
import jp.quatenex.line.android.sdk.util.UiUtils;

/**
 * ヘッダービュー。<br>
 * <p>
 */
public class HeaderView extends FrameLayout {

    public HeaderView(final Context context, final String text) {
        super(context);

        initView(text);
    }

    private View initView(final String text) {

        Context context = getContext();

        // ルートレイアウト
        FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    UiUtils.dp2Px(context, 45));
        // The bar fills the parent's width and is 45 dp tall, converted to pixels for this device.
        this.setLayoutParams(rootLayoutParams); 
        this.setBackgroundDrawable(ResourceImage.getDrawable(getContext(),
                                "images/linesdk_bg_titlebar.9.png")); 

        // タイトルテキスト
        TextView tvTitle = new TextView(context);
        FrameLayout.LayoutParams titleParams 
            = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setText(text);
        // ARGB value for fully opaque white.
        tvTitle.setTextColor(0xffffffff); // color
        // With no unit given, TextView reads 20 as sp, so the title scales with the user's font
        // size setting.
        tvTitle.setTextSize(20); // sp
        // A null typeface with BOLD asks for the bold style of the default font.
        tvTitle.setTypeface(null,Typeface.BOLD);
        this.addView(tvTitle);
       
        // The constructor does not use the returned view; the method builds everything on this
        // instance.
        return this;
    }
}
