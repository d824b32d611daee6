/*
 * Helps set up Apache HttpClient. It builds a User-Agent string from the app id, app version,
 * Android release, locale, device model and build id, and caches the first such string in a static
 * field. It also creates connection managers whose scheme registry maps http to port 80 and https
 * to port 443 through FixedSSLSocketFactory. getCachedUserAgent fills the cache through
 * makeUserAgent(Context, String), which formats the string with the package-private overload.
 */
package jp.quatenex.line.android.sdk.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

import jp.quatenex.line.android.sdk.LineSdkConst;
import jp.quatenex.common.android.notice.commons.FixedSSLSocketFactory;
import jp.quatenex.common.android.notice.commons.StringUtils;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Apache Http Clientのユーティリティ。<br>
 * <p>

 */
public final class HttpClientHelper {


	/** ユーザーエージェントキャッシュ */
	private static volatile String userAgent;


	private HttpClientHelper() {

	}


	/**
	 * ユーザーエージェントを返す。<br>
	 * <p>
	 * 生成した結果値はメモリ上にキャッシュする。<br>
	 * 
 	 * 
	 * @param context コンテキスト
	 * @param appId アプリケーションID
	 * @return ユーザーエージェント
	 */
	public static String getCachedUserAgent(final Context context, final String appId) {

		String ua;

		// An empty appId returns an empty string and leaves the cache untouched, so a later call
		// with a real id can still fill it.
		if (StringUtils.isEmpty(appId)) {
			ua = "";
		} else if (userAgent != null) {
			ua = userAgent;
		} else {
			ua = makeUserAgent(context, appId);
			userAgent = ua;
		}

		return ua;
	}


	/**
	 * ユーザーエージェントを生成する。<br>
	 * 
 	 * 
	 * @param context コンテキスト
	 * @param appId アプリケーションID
	 * @return ユーザーエージェント 引数のアプリケーションIDが無効な場合は空文字列
	 * @see jp.quatenex.line.android.sdk.commons.HttpClientHelper#getCachedUserAgent(Context, String)
	 */
	public static String makeUserAgent(final Context context, final String appId) {

		String ua;

		if (StringUtils.isEmpty(appId)) {
			ua = "";
		} else {
			// Language and country come from the context's current resource configuration, not
			// from the JVM default locale.
			final Locale locale = context.getResources().getConfiguration().locale;
			String appVer;
			try {
				final PackageManager pkgManager = context.getPackageManager();
				// Reads the version name of the app's own package; any failure here falls back to
				// "1.0".
				final PackageInfo myPkgInfo = pkgManager.getPackageInfo(context.getPackageName(), 0);
				appVer = myPkgInfo.versionName;
			} catch (Exception ignore) {
				// バージョン名が取得できない場合は1.0とする
				LineSdkConst.LOG.warn(ignore);
				appVer = "1.0";
			}
			ua = makeUserAgent(appId, appVer, Build.VERSION.RELEASE, locale, Build.MODEL, Build.ID);
		}

		return ua;
	}


	/**
	 * Example: "app", "2.1", "4.4", Locale ja_JP, "X", "Y" gives "app/2.1 (Linux; U; Android 4.4;
	 * ja-JP; X Build/Y)". A locale with no country leaves a trailing dash, as in "ja-".
	 */
	static String makeUserAgent(
			final String appId,
			final String appVer,
			final String osVer,
			final Locale locale,
			final String deviceName,
			final String buildId) {
		StringBuilder sb = new StringBuilder(128);
		// 形式 : "appId/appVer (Linux; U; Android osVer; lang-country; deviceName Build/buildId)"
		sb.append(appId)
				.append('/')
				.append(appVer)
				.append(" (Linux; U; Android ")
				.append(osVer)
				.append("; ")
				.append(locale.getLanguage())
				.append('-')
				.append(locale.getCountry())
				.append("; ")
				.append(deviceName)
				.append(" Build/")
				.append(buildId)
				.append(')');
		return sb.toString();
	}


	/**
	 * マルチスレッドに対応したクライアントコネクション管理オブジェクトを生成します。<br>
	 * <p>
	 * マルチスレッドから排他制御つきで共用できます。<br>
	 * 
	 * @param params HTTPパラメータ
	 * @return クライアントコネクション管理オブジェクト
	 */
	public static ClientConnectionManager newMultiClientConnectionManager(final HttpParams params) {
		// Each call creates a fresh manager with its own scheme registry; this one pools
		// connections for use from several threads.
		return new ThreadSafeClientConnManager(params, newSchemeRegistry());
	}


	/**
	 * 単一接続のクライアントコネクション管理オブジェクトを生成します。<br>
	 * 
	 * @param params HTTPパラメータ
	 * @return クライアントコネクション管理オブジェクト
	 */
	public static ClientConnectionManager newSingleClientConnectionManager(final HttpParams params) {
		// Holds only one connection at a time, for use from a single thread.
		return new SingleClientConnManager(params, newSchemeRegistry());
	}


	private static SchemeRegistry newSchemeRegistry() {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Plain sockets serve http on port 80. https on 443 uses a new FixedSSLSocketFactory,
		// created for each registry.
		Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
		schemeRegistry.register(httpScheme);
		Scheme httpsScheme = new Scheme("https", newSSLSocketFactory(), 443);
		schemeRegistry.register(httpsScheme);
		return schemeRegistry;
	}


	private static SocketFactory newSSLSocketFactory() {
		return new FixedSSLSocketFactory();
	}
}
