package com.ixrorio.hsp.server;

import android.graphics.BitmapFactory;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPHttpResHandler;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.core.HandlerDelegator;
import com.ixrorio.hsp.util.HttpUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.StringUtil;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Sends the HTTP requests of the image, notice and game redirection services on a worker thread. A 2xx answer is a
 * success: the handler hears the answer read as the response type asks as its client, and the answer's bytes. Any
 * other status is a failed result whose detail code is the status; a failed connection is a failed result too.
 * A null handler hears nothing.
 */
final class HttpManager {
    private static final String TAG = "HttpManager";

    private HttpManager() {
    }

    static void requestGet(String url, HttpUtil.ResponseType type, List<NameValuePair> headers,
            HSPHttpResHandler handler) {
        requestGetWithHeader(url, headers, type, null, handler);
    }

    /**
     * A GET with the parameters URL-encoded in its query.
     */
    static void requestGetWithHeader(String url, List<NameValuePair> headers, HttpUtil.ResponseType type,
            Map<String, String> params, HSPHttpResHandler handler) {
        request(new HttpGet(uri(StringUtil.makeRequestURLString(url, params))), headers, type, handler);
    }

    static void requestPost(String url, HttpUtil.ResponseType type, HttpEntity entity, List<NameValuePair> headers,
            HSPHttpResHandler handler) {
        HttpPost post = new HttpPost(uri(url));
        post.setEntity(entity);
        request(post, headers, type, handler);
    }

    static void requestDelete(String url, HttpUtil.ResponseType type, List<NameValuePair> headers,
            HSPHttpResHandler handler) {
        request(new HttpDelete(uri(url)), headers, type, handler);
    }

    /**
     * The URL as a URI; a URL may hold a space as it is (the resize option " 8").
     */
    private static URI uri(String url) {
        return URI.create(url.replace(" ", "%20"));
    }

    private static void request(final HttpRequestBase request, List<NameValuePair> headers,
            final HttpUtil.ResponseType type, final HSPHttpResHandler handler) {
        Log.d(TAG, request.getMethod() + " " + request.getURI());
        if (headers != null) {
            for (NameValuePair header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        final int timeout = HSPCore.getInstance().getConfiguration().getTimeoutTCP() * 1000;
        HSPThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                Object answer = null;
                byte[] body = null;
                HSPResult result;
                HttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, timeout);
                HttpConnectionParams.setSoTimeout(params, timeout);
                // DefaultHttpClient: the client API that Android's own org.apache.http classes agree with
                DefaultHttpClient client = new DefaultHttpClient(params);
                try {
                    HttpResponse response = client.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
                    if (status / 100 == 2) {
                        result = HSPResult.getSuccessResult("HTTP");
                        if (type == HttpUtil.ResponseType.STRING) {
                            answer = new String(body, "UTF-8");
                        } else if (type == HttpUtil.ResponseType.BITMAP) {
                            answer = BitmapFactory.decodeByteArray(body, 0, body.length);
                        }
                    } else {
                        Log.e(TAG, request.getURI() + " answered " + status);
                        result = HSPResult.getResult("HTTP", 4098, status);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString(), e);
                    result = HSPResult.getResult("HTTP", 4098, e.toString());
                } finally {
                    client.getConnectionManager().shutdown();
                }
                if (handler != null) {
                    HandlerDelegator.delegateEventHolder(handler, answer, result, body);
                }
            }
        });
    }
}
