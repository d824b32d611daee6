/*
 * Builds, entirely in code, a full-screen white vertical layout with a title header, a grey middle
 * area holding an illustration and a notice, and a large image button near the bottom. The
 * constructor stores the context and view type, and makeView then assembles the tree. The view
 * type, VIEW_LINE_INSTALL or VIEW_LINE_LINK, only chooses which localized strings the notice and
 * the button show. The button stays in the public btnLink field, where callers can read it after
 * construction.
 */
package jp.quatenex.line.android.sdk.auth.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.quatenex.line.android.sdk.auth.util.ResourceImage;
import jp.quatenex.line.android.sdk.auth.util.ResourceLanguage;
import jp.quatenex.line.android.sdk.util.UiUtils;

/**
 * LINEインストール確認ビュー。<br>
 * LINE連携確認 to be contiued..<br>
 * <p>
 */
public final class LineLoginView extends LinearLayout {

    /** LINEインストール */
    public static final int VIEW_LINE_INSTALL = 0;

    /** LINE連携 to be contiued */
    public static final int VIEW_LINE_LINK = 1;

    /** コンテキスト */
    Context context;

    /** ビュータイプ */
    int viewType = 0;

    /** LINEと連携ボタン */
    public Button btnLink;

    /** LINEアカウント切替 to be contiued*/
    public TextView tvAccountLogin;

    /**
     * コンストラクタ。<br>
     *
     * @param context コンテキスト
     * @param viewType ビュータイプ
     */
    public LineLoginView(final Context context, final int viewType) {
        super(context);
        // Both fields must be set before makeView, because it reads them while building the
        // children.
        this.context = context;
        this.viewType = viewType;

        makeView();
    }

    /**
     * Viewの生成処理。<br>
     */
    public void makeView() {

        // ルートレイアウト
        LinearLayout.LayoutParams rootLayoutParams 
            = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
        this.setLayoutParams(rootLayoutParams);        
        this.setOrientation(LinearLayout.VERTICAL);
        // Opaque white behind the header and the middle area.
        this.setBackgroundColor(0xffffffff);

        // ヘッダー
        HeaderView headerView
                    = new HeaderView(context
                                    , ResourceLanguage.getString("linesdk_line_login"));
        // Index 0 puts the header above anything already added. makeView is public, so calling it
        // again adds a second header and a second middle area and replaces btnLink.
        this.addView(headerView,0);

        // 中央部分
        addCenterLayout();
    }

    /**
     * 中央部分を追加。<br>
     */
    private void addCenterLayout() {

        // 中央部分
        LinearLayout layoutCenter = new LinearLayout(context);
        // Zero height with weight 1 makes the middle area take all the vertical space left under
        // the header.
        LinearLayout.LayoutParams centerParams 
            = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 
                                0);
        centerParams.weight = 1;
        layoutCenter.setLayoutParams(centerParams);
        layoutCenter.setOrientation(LinearLayout.VERTICAL);
        layoutCenter.setBackgroundColor(0xffedeff1);

        // 中央 連携部分
        LinearLayout layoutCenterTop = new LinearLayout(context);
        // The same zero-height, weight 1 pattern is used inside the middle area: the upper part
        // takes whatever space the button and its margins leave, which pushes the button to the
        // bottom.
        LinearLayout.LayoutParams centerTopParams 
            = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, 
                                0);
        centerTopParams.weight = 1;
        layoutCenterTop.setLayoutParams(centerTopParams);

        // LINE連携情報
        addLinkInfoLayout(layoutCenterTop);

        // The upper part is added before the button, so it sits above the button in this vertical
        // layout.
        layoutCenter.addView(layoutCenterTop);        

        // LINE連携ボタン
        addButton(layoutCenter);

        this.addView(layoutCenter);

    }

    /**
     * LINE連携情報。<br>
     *
     * @param parentLayout 親レイアウト
     */
    private void addLinkInfoLayout(final LinearLayout parentLayout) {

        LinearLayout layoutLinkInfo = new LinearLayout(context);
        LinearLayout.LayoutParams infolayoutParams 
            = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
        // layoutCenterTop keeps LinearLayout's default horizontal orientation, so this vertical
        // gravity centers the info block top to bottom within the space above the button.
        infolayoutParams.gravity = Gravity.CENTER_VERTICAL ;
        layoutLinkInfo.setLayoutParams(infolayoutParams);
        layoutLinkInfo.setOrientation(LinearLayout.VERTICAL);
        // The illustration and the notice inside the block are centered horizontally.
        layoutLinkInfo.setGravity(Gravity.CENTER_HORIZONTAL);

        // LINE連携 イラスト
        ImageView imgIllust = new ImageView(context);
        // Fixed sizes in dp, converted to device pixels; fractional dp values are passed to dp2Px
        // as given.
        LinearLayout.LayoutParams params 
            = new LinearLayout.LayoutParams(
                            UiUtils.dp2Px(context, 142.67),
                            UiUtils.dp2Px(context, 165.33));
        imgIllust.setLayoutParams(params);
        imgIllust.setBackgroundDrawable(
            ResourceImage.getDrawable(context
            , "images/linesdk_certify_start_illust.png"));
        layoutLinkInfo.addView(imgIllust);

        // LINE Login 文言
        TextView tvNotice = new TextView(context);
        LinearLayout.LayoutParams params2 
            = new LinearLayout.LayoutParams(
                            UiUtils.dp2Px(context, 290.67),
                            LayoutParams.WRAP_CONTENT);

        // Leaves 42.67 dp of space between the illustration and the notice.
        params2.topMargin = UiUtils.dp2Px(context, 42.67);
        tvNotice.setLayoutParams(params2);
        tvNotice.setGravity(Gravity.CENTER);
        tvNotice.setPadding(UiUtils.dp2Px(context,13.33), 0,
                            UiUtils.dp2Px(context,13.33), 0);
        tvNotice.setTextColor(0xff19202c); // color
        tvNotice.setTextSize(14); // sp
        tvNotice.setTypeface(null,Typeface.BOLD);
        // Lets the notice wrap over several lines within its 290.67 dp width.
        tvNotice.setSingleLine(false);

        // A view type other than these two leaves the notice text empty.
        if (viewType == VIEW_LINE_LINK) {
            tvNotice.setText(ResourceLanguage.getString("linesdk_need_login"));
        } else if (viewType == VIEW_LINE_INSTALL) {
            tvNotice.setText(ResourceLanguage.getString("linesdk_need_install"));
        }
        layoutLinkInfo.addView(tvNotice);
        parentLayout.addView(layoutLinkInfo);
    }

    /**
     * ログインボタン。<br>
     *
     * @param parentLayout 親レイアウト
     */
    private void addButton(final LinearLayout parentLayout) {


        // A new button is created on each makeView call, and this is the object the public field
        // exposes.
        btnLink = new Button(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            UiUtils.dp2Px(context, 301.33),
                                            UiUtils.dp2Px(context, 68.67));
        // A 68 dp gap below the button keeps it off the bottom edge of the middle area.
        lp.bottomMargin = UiUtils.dp2Px(context, 68);
        lp.gravity = Gravity.CENTER;
        btnLink.setLayoutParams(lp);

        StateListDrawable selector = null;
        // The selector switches between the tap image and the default image while the button is
        // pressed.
        selector = new ButtonSelector(context
                        , "images/linesdk_certify_bt_start_default.9.png"
                        , "images/linesdk_certify_bt_start_tap.9.png");
        btnLink.setBackgroundDrawable(selector);
        btnLink.setTextColor(0xffffffff); // color
        btnLink.setTextSize(20); // sp
        btnLink.setTypeface(null,Typeface.BOLD);

        // As with the notice, an unknown view type leaves the button without text.
        if (viewType == VIEW_LINE_LINK) {
            btnLink.setText(ResourceLanguage.getString("linesdk_login_with_line"));
        } else if (viewType == VIEW_LINE_INSTALL) {
            btnLink.setText(ResourceLanguage.getString("linesdk_install_line"));
        }

        parentLayout.addView(btnLink);
    }

}
