/*
 * Opens notice links with ACTION_VIEW intents: each check method accepts only its own kind of link
 * and reports whether an activity was started, while sendLinkToApp hands a link to the registered
 * listener instead.
 */
package jp.quatenex.common.android.notice.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.LineNoticeListener;
import jp.quatenex.common.android.notice.commons.StringUtils;

/**
 * お知らせのリンクを開く
 */
public final class LanLinkUtil {

	private LanLinkUtil() {
	}

	/** market:// のリンクをストアで開く */
	public static boolean checkAndExecutePlayStore(Context context, String marketUrl) {
		return StringUtils.isNotEmpty(marketUrl) && marketUrl.startsWith("market://") && startView(context, marketUrl, false);
	}

	/** http(s) のリンクをブラウザで開く */
	public static boolean checkAndExecuteWebLink(Context context, String url) {
		// url must be non-null here; a null url throws NullPointerException.
		return (url.startsWith("http://") || url.startsWith("https://")) && startView(context, url, false);
	}

	/** 端末のアプリが開けるリンクをそのアプリで開く */
	public static boolean checkAndExecuteLanLink(Context context, String url) {
		return startView(context, url, true);
	}

	/**
	 * The start result is dropped; a null or empty url does nothing.
	 */
	public static void sendToBrowser(Context context, String url) {
		if (StringUtils.isNotEmpty(url)) {
			startView(context, url, false);
		}
	}

	/** どのアプリも開けないリンクをアプリリンクとしてリスナーに渡す */
	public static void sendLinkToApp(String url) {
		LineNoticeListener listener = LineNoticeConfig.getListener();
		if (listener != null) {
			listener.onReceiveAppLink(url);
		}
	}

	private static boolean startView(Context context, String url, boolean onlyResolved) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK is required to start an activity from a non-Activity context such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Only the app-link path checks for a handler first, returning false without trying; the
		// other paths rely on the catch below when no activity can handle the URI.
		if (onlyResolved && intent.resolveActivity(context.getPackageManager()) == null) {
			return false;
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
