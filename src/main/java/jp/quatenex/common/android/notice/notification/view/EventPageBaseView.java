/*
 * Abstract RelativeLayout for page-style notices: subclasses load pages in showView and report
 * closing through the listener field, which stays null until setEventListener is called.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * ページ型お知らせのビュー
 */
public abstract class EventPageBaseView extends RelativeLayout {

	public interface EventPageListener {
		void onClickClose();
	}

	protected EventPageListener eventListener;

	public EventPageBaseView(Context context) {
		super(context);
	}

	public void setEventListener(EventPageListener listener) {
		this.eventListener = listener;
	}

	/** url のページを表示する */
	public abstract void showView(String url);
}
