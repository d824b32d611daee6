/*
 * Supplies parts for an Apache HttpClient on Android: a User-Agent string and connection managers.
 * The User-Agent is built from the application id, the app's version name, the Android release,
 * the locale and the device build. Both connection managers use a fresh scheme registry that maps
 * http to port 80 with plain sockets and https to port 443 with FixedSSLSocketFactory. The first
 * User-Agent built for a non-empty id is kept in a static volatile field, and every later call
 * with a non-empty id returns it, even for a different id or context.
 */
package jp.quatenex.common.android.notice.commons;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

import jp.quatenex.common.android.notice.LineNoticeConsts;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * HttpClientのヘルパー
 */
public final class HttpClientHelper {
    private HttpClientHelper() {}

    /**
     * あらかじめキャッシュされた値が返る
     * @param applicationId {@code StringUtils#isEmpty(applicationId)}がtrueのとき、キャッシュをせずに空文字列を返す
     * @return applicationIdが空文字列でない時、空文字列以外の文字列
     */
    public static String getCachedUserAgent(final Context context, final String applicationId) {
        final String res;

        // An empty id returns "" and neither reads nor fills the cache.
        if (StringUtils.isEmpty(applicationId)) {
            res = "";
        } else if (userAgent != null) {
            res = userAgent;
        } else {
            res = makeUserAgent(context, applicationId);
            userAgent = res;
        }

        return res;
    }

    /**
     * {@code http.useragent}にセットするUser Agentを構築する。<br/>
     * User Agentは HTTPヘッダーの一つで、サーバアクセス時のクライアント端末のネイティブアプリケーションとブラウザなどの識別に使用される。<br/>
     * {@code applicationId/version (Linux; U; Android 2.3.6; ja-JP; IS11N Build/4.11.N.2)}<br/>
     * @param applicationId {@code StringUtils#isEmpty(applicationId)}がtrueのとき、空文字列を返す
     * @return applicationIdが空文字列の時、空文字列。applicationIdが空文字列でない時、applicationId/version (Linux; U; Android 2.3.6; ja-JP; IS11N Build/4.11.N.2)
     */
    public static String makeUserAgent(final Context context, final String applicationId) {
        final String res;

        if (StringUtils.isEmpty(applicationId)) {
            res = "";
        } else {
	        // The locale comes from the current resource configuration, so language and country
	        // follow the device setting at build time.
	        final Locale locale = context.getResources().getConfiguration().locale;

	        final String version;

	        // If the package lookup throws, the error is logged and version "1.0" is used, so a
	        // User-Agent is still returned.
	        try {
	            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	            version = packageInfo.versionName;
	        } catch (final Exception e) {
	        	LineNoticeConsts.LOG.warn(e);
	            // 万一、失敗してもとりあえずUser Agentなのでなんとかする
	        	
	            return makeUserAgent(applicationId, "1.0", Build.VERSION.RELEASE, locale, Build.MODEL, Build.ID);
	        }

	        res = makeUserAgent(applicationId, version, Build.VERSION.RELEASE, locale, Build.MODEL, Build.ID);
        }

        return res;
    }

    /**
     * Pooling, thread-safe manager for a client shared across threads; each call builds its own
     * scheme registry.
     */
    public static ClientConnectionManager newMultiClientConnectionManager(final HttpParams params) {
        return new ThreadSafeClientConnManager(params, newSchemeRegistry());
    }

    /**
     * Single-connection manager, for a client used by one thread at a time.
     */
    public static ClientConnectionManager newSingleClientConnectionManager(final HttpParams params) {
        return new SingleClientConnManager(params, newSchemeRegistry());
    }

    /**
     * Joins the parts in a fixed order. For example, id "app", version "2.1", Android "4.4",
     * locale ja_JP, model "X1" and build "KOT49" give "app/2.1 (Linux; U; Android 4.4; ja-JP; X1
     * Build/KOT49)". A locale without a country leaves a trailing hyphen, as in "ja-".
     */
    static String makeUserAgent(final String applicationId, final String applicationVer, final String androidVer, final Locale locale, final String deviceName, final String deviceVer) {
        final StringBuilder res = new StringBuilder(128);
        res.append(applicationId).append('/').append(applicationVer)
        .append(" (Linux; U; Android ").append(androidVer).append("; ")
        .append(locale.getLanguage()).append('-').append(locale.getCountry()).append("; ")
        .append(deviceName).append(" Build/").append(deviceVer).append(')');

        return res.toString();
    }

    private static SchemeRegistry newSchemeRegistry() {
        final SchemeRegistry res = new SchemeRegistry();

        res.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        res.register(new Scheme("https", newSSLSocketFactory(), 443));

        return res;
    }

    private static SocketFactory newSSLSocketFactory() {
        return new FixedSSLSocketFactory();
    }

    private static volatile String userAgent;
}
