/*
 * Holds the shared logger with tag LAN, whose debug output follows LineNoticeConfig's debug flag.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.commons.LogObject;

public final class LineNoticeConsts {

	public static final LogObject LOG = new LogObject("LAN");

	private LineNoticeConsts() {
	}
}
