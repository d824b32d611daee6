/*
 * Static, process-wide settings read by the rest of the notice code. Setters overwrite values, and
 * values never set keep their defaults. getContext refuses to answer until LineNotice.init has
 * stored a context. BoardInfo registration is passed on to BoardManager rather than kept here.
 */
package jp.quatenex.common.android.notice;

import android.content.Context;

import java.util.Locale;
import java.util.Map;

import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.util.LanguageUtil;

/**
 * LINE Notice の設定 (アプリが設定しない値は既定値のまま使う)
 */
public final class LineNoticeConfig {

	/**
	 * Package-private, so LineNotice assigns the context and the listener directly, without public
	 * setters.
	 */
	static Context context;
	static LineNoticeListener listener;

	private static String appId = "";
	private static String userId;
	private static LineNoticePhase phase = LineNoticePhase.REAL;
	private static LineNoticeDomain domain = LineNoticeDomain.LINE3RD;
	private static boolean debug;
	/**
	 * Language and country are read from the default locale once, when the class loads; a later
	 * locale change is not picked up unless setLanguage or setCountry is called.
	 */
	private static String language = LanguageUtil.getLanguageCode(Locale.getDefault());
	private static String country = LanguageUtil.getCountryCode(Locale.getDefault());
	/**
	 * marketCode, newly and extras have getters but no setters in this class, so here they keep
	 * their defaults of GOOGLE, false and null.
	 */
	private static String marketCode = "GOOGLE";
	private static boolean newly;
	private static Map<String, String> extras;
	/** 新着数キャッシュの有効期間 (分) */
	private static int boardNewCountCacheInterval = 60;

	private LineNoticeConfig() {
	}

	/**
	 * @throws IllegalStateException LineNotice.init が呼ばれていない場合
	 */
	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LineNotice.init is not called");
		}
		return context;
	}

	public static LineNoticeListener getListener() {
		return listener;
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String appId) {
		LineNoticeConfig.appId = appId;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		LineNoticeConfig.userId = userId;
	}

	public static LineNoticePhase getPhase() {
		return phase;
	}

	public static void setPhase(LineNoticePhase phase) {
		LineNoticeConfig.phase = phase;
	}

	public static LineNoticeDomain getDomain() {
		return domain;
	}

	public static void setDomain(LineNoticeDomain domain) {
		LineNoticeConfig.domain = domain;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setDebug(boolean debug) {
		LineNoticeConfig.debug = debug;
	}

	public static String getLanguage() {
		return language;
	}

	public static void setLanguage(String language) {
		LineNoticeConfig.language = language;
	}

	public static String getCountry() {
		return country;
	}

	public static void setCountry(String country) {
		LineNoticeConfig.country = country;
	}

	public static String getMarketCode() {
		return marketCode;
	}

	public static boolean isNewly() {
		return newly;
	}

	public static Map<String, String> getExtras() {
		return extras;
	}

	public static int getBoardNewCountCacheInterval() {
		return boardNewCountCacheInterval;
	}

	/**
	 * Stored as given, with no range check, so zero or negative minutes are kept unchanged.
	 */
	public static void setBoardNewCountCacheInterval(int minutes) {
		LineNoticeConfig.boardNewCountCacheInterval = minutes;
	}

	/**
	 * A later call for the same category replaces the earlier settings.
	 */
	public static void setBoardInfo(BoardInfo boardInfo) {
		BoardManager.setBoardInfo(boardInfo);
	}
}
