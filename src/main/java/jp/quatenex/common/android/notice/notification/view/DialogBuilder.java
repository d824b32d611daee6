/*
 * Abstract AlertDialog.Builder base for notice dialogs; the protected constructor lets only
 * subclasses create one.
 */
package jp.quatenex.common.android.notice.notification.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * お知らせダイアログのビルダー
 */
public abstract class DialogBuilder extends AlertDialog.Builder {

	protected DialogBuilder(Context context) {
		super(context);
	}
}
