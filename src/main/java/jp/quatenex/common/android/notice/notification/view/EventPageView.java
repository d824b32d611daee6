/*
 * Puts a full-size WebView and a close button into the layout and loads the given URL into the
 * WebView; closing is left to whoever registered the listener.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import jp.quatenex.common.android.notice.res.NoticeLanguage;

/**
 * WebView でページを表示し、閉じるボタンで EventPageListener#onClickClose を呼ぶ
 */
public class EventPageView extends EventPageBaseView {

	private final WebView webView;

	public EventPageView(Context context) {
		super(context);

		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		Button closeButton = new Button(context);
		closeButton.setText(NoticeLanguage.getString("close"));
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With no listener set, a click does nothing.
				if (eventListener != null) {
					eventListener.onClickClose();
				}
			}
		});
		LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(ALIGN_PARENT_TOP);
		closeParams.addRule(ALIGN_PARENT_RIGHT);
		// Added after the WebView, so the button is drawn over it in the top-right corner.
		addView(closeButton, closeParams);
	}

	@Override
	public void showView(String url) {
		webView.loadUrl(url);
	}
}
