/*
 * A DialogBuilder subclass whose only behaviour is passing its context to the parent constructor.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.content.Context;

/**
 * 端末標準の AlertDialog で表示するビルダー
 */
public class SystemDialogBuilder extends DialogBuilder {

	public SystemDialogBuilder(Context context) {
		super(context);
	}
}
