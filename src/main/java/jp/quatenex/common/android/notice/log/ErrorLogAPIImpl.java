/*
 * Builds a JSON error report describing the app, device and user, and posts it to a given URL as
 * UTF-8 bytes over Apache HttpClient. sendFailLog creates a fresh client with connect and read
 * timeouts, gets the JSON from makeErrorLogJSonParam, and wraps it in a POST through
 * getHttpPostTextType before executing it. Any exception during the exchange is logged at debug
 * level and reported as a false result instead of being thrown.
 */
package jp.quatenex.common.android.notice.log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.api.ApiHelper;
import jp.quatenex.common.android.notice.commons.HttpClientHelper;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.VersionUtil;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogAPIImpl {
   
    private static LogObject log = new LogObject("LAN-ErrorLogAPIImpl");

    /**
     * 15 * 1000 = 15000 ms, used both as the connection timeout and as the socket read timeout.
     */
    private final int CONNECTION_TIME_OUT = 15 * 1000;

    /**
     * Returns true whenever the response carries any entity, whatever its HTTP status; returns
     * false when there is no entity or when execute or reading the body throws.
     */
    public boolean sendFailLog(String url, String errorLog) {

        log.debug("sendFailLog url : " + url);
        boolean result = false;
        // A new client and connection manager are built on every call; nothing is reused between
        // reports.
        HttpClient client = getHttpClient();

        JSONObject params = makeErrorLogJSonParam(errorLog);
        HttpPost post = getHttpPostTextType(url, params.toString());

        try {
            HttpResponse responsePost = client.execute(post);
            HttpEntity resEntity = responsePost.getEntity();
            if (resEntity != null) {
                // Reads the whole body into a string, which also consumes the entity so the
                // connection can be released.
                String response = EntityUtils.toString(resEntity);
                log.debug("sendFailLog response:" + response);
                result = true;
            } else {
                log.debug("sendFailLog response null");
            }
        } catch (UnknownHostException e) {
            log.debug("ErrorLogAPIImpl UnknownHostException", e);
        } catch (ClientProtocolException e) {
            log.debug("ErrorLogAPIImpl ClientProtocolException", e);
        } catch (IOException e) {
            log.debug("ErrorLogAPIImpl IOException", e);
        } catch (Exception e) {
            log.debug("ErrorLogAPIImpl Exception", e);
        }

        return result;

    }

    private HttpClient getHttpClient() {

        BasicHttpParams bhp = new BasicHttpParams();
        // The same params object is given to the connection manager and the client, and the
        // timeouts are then set on the client's params.
        ClientConnectionManager ccm = HttpClientHelper.newMultiClientConnectionManager(bhp);

        HttpClient client = new DefaultHttpClient(ccm, bhp);
        HttpParams httpParam = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParam, CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParam, CONNECTION_TIME_OUT);

        return client;

    }

    private HttpPost getHttpPostTextType(String url, String text) {

        HttpPost post = new HttpPost(url);
        // The body is JSON text, but it is labelled text/plain.
        post.setHeader("Content-Type", "text/plain");
        post.setHeader("Accept-Charset", "UTF-8");

        try {
            // If the encoding throws, the exception is swallowed and the post is returned with no
            // entity.
            post.setEntity(new ByteArrayEntity(text.getBytes("UTF8")));
        } catch (UnsupportedEncodingException e) {
        }

        return post;
    }

    /**
     * Fields are added in order, and a JSONException stops the filling part way; the partly filled
     * object is still logged and returned. The app and platform versions go through
     * VersionUtil.getNormalizedVersion with 3 and 2 respectively.
     */
    private static JSONObject makeErrorLogJSonParam(String errorLog) {
        
        JSONObject json = new JSONObject();

        try {
            json.put("appId", LineNoticeConfig.getAppId());
            json.put("moduleVersion", DeviceUtil.getModuleVer());
            json.put("appVersion", VersionUtil.getNormalizedVersion(DeviceUtil.getAppVer(), 3));
            json.put("platform", "android");
            json.put("platformVersion", VersionUtil.getNormalizedVersion(DeviceUtil.getPlatformVer(), 2));
            json.put("device", DeviceUtil.getDevice());
            json.put("market", LineNoticeConfig.getMarketCode());
            json.put("language", LineNoticeConfig.getLanguage());
            json.put("country", LineNoticeConfig.getCountry());
            json.put("userHash", ApiHelper.makeUserHash());
            json.put("log", errorLog);
        } catch (JSONException e) {
            log.error("makeErrorLogJSonParam", e);
            
        }
        
        log.debug("makeErrorLogJSonParam : " + json.toString());
        return json;
    }

}
