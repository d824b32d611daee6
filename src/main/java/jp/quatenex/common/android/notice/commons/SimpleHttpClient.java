/*
 * Wraps one DefaultHttpClient, built once with 15-second connect and read timeouts, the given User
 * Agent and HttpClientHelper's single-client connection manager. Each get builds a query string,
 * asks for gzip and passes the response through GzipHttpResponseHelper.
 */
package jp.quatenex.common.android.notice.commons;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * User Agent を設定した GET 用の HttpClient (gzip 応答は展開する)
 */
public class SimpleHttpClient {

	private static final int TIMEOUT_MS = 15 * 1000;

	private final DefaultHttpClient client;

	public SimpleHttpClient(String userAgent) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
		HttpProtocolParams.setUserAgent(params, userAgent);
		client = new DefaultHttpClient(HttpClientHelper.newSingleClientConnectionManager(params), params);
	}

	public HttpParams getHttpParams() {
		return client.getParams();
	}

	public HttpResponse get(String url, List<NameValuePair> params) throws IOException {
		// params must not be null; an empty list sends the bare url, while [a=1, b=x y] gives
		// url?a=1&b=x+y.
		HttpGet get = new HttpGet(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8"));
		get.setHeader("Accept-Encoding", "gzip");
		return GzipHttpResponseHelper.checkAndSetGzipEntity(client.execute(get));
	}

	/**
	 * After shutdown, the client can no longer be used for requests.
	 */
	public void close() {
		client.getConnectionManager().shutdown();
	}

	/**
	 * Releases the body so the connection can be reused; a null response or entity is ignored, and
	 * an IOException while consuming is dropped.
	 */
	public static void consumeContent(HttpResponse response) {
		if (response != null && response.getEntity() != null) {
			try {
				response.getEntity().consumeContent();
			} catch (IOException e) {
			}
		}
	}
}
