/*
 * Performs one GET request to a notice API endpoint and returns a NoticeApiResultPack holding
 * either the parsed T or a NoticeException. getData first checks the required config values, then
 * builds an HTTP client with a validated User-Agent from ApiHelper. It adds query parameters
 * through makeParams, then parses a 2xx body with the handler from setJsonHandler and any other
 * body with the shared error parser. Failures map to ILLEGAL_PARAMETER, NETWORK_ERROR,
 * SERVER_ERROR or UNKNOWN_ERROR, and the protected board helpers add per-board timestamp and
 * new-term parameters.
 */
package jp.quatenex.common.android.notice.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.board.BoardManager;
import jp.quatenex.common.android.notice.board.model.BoardInfo;
import jp.quatenex.common.android.notice.commons.LogObject;
import jp.quatenex.common.android.notice.commons.NameValuePairList;
import jp.quatenex.common.android.notice.commons.SimpleHttpClient;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.handler.ErrorJsonParser;
import jp.quatenex.common.android.notice.handler.NoticeJsonHandler;
import jp.quatenex.common.android.notice.log.LoggingAsynTask;
import jp.quatenex.common.android.notice.model.NoticeApiResultPack;
import jp.quatenex.common.android.notice.model.NoticeErrorDto;
import jp.quatenex.common.android.notice.model.NoticeException;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;

public class LineNoticeGetter<T> {

    protected final LogObject log = new LogObject("LAN-LineNoticeGetter");

    /**
     * This is static, so every getter instance, whatever its T, parses error bodies with the same
     * handler.
     */
    private final static NoticeJsonHandler<NoticeErrorDto> errorJsonHandler = new NoticeJsonHandler<NoticeErrorDto>(
            new ErrorJsonParser());

    /**
     * Stays null until setJsonHandler is called. A 2xx response with no handler set ends in the
     * generic Exception branch as UNKNOWN_ERROR.
     */
    private NoticeJsonHandler<T> jsonHandler;

    /**
     * sHost is the full URL. The query parameters are passed separately to httpClient.get.
     */
    public NoticeApiResultPack<T> getData(String sHost) {
        log.debug("getData url : " + sHost);

        NoticeApiResultPack<T> resultPack = new NoticeApiResultPack<T>();

        // Fails before any network work if a required config value is empty.
        if (!isValidParams()) {
            resultPack = new NoticeApiResultPack<T>(new NoticeException(
                    NoticeException.Type.ILLEGAL_PARAMETER));
        } else {
            SimpleHttpClient httpClient = getSimpleHttpClient();

            // Null means no attempt in getSimpleHttpClient produced a valid User-Agent.
            if (httpClient != null) {
                NameValuePairList nvps = new NameValuePairList(10);
                makeParams(nvps);

                HttpResponse httpResponse = null;

                try {
                    httpResponse = httpClient.get(sHost, nvps);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    InputStream contentStream = httpEntity.getContent();

                    int resStatus = httpResponse.getStatusLine().getStatusCode();

                    // Accepts 200 through 299, since SC_MULTIPLE_CHOICES is 300. Redirects and
                    // error statuses take the error-body path.
                    if (HttpStatus.SC_OK <= resStatus && resStatus < HttpStatus.SC_MULTIPLE_CHOICES) {

                        T responseData = jsonHandler.fromJson(contentStream);

                        if (responseData != null) {
                            resultPack.setData(responseData);
                        } else {
                            // A 2xx body that parses to null is reported as a server error, not as
                            // empty data.
                            resultPack.setError(new NoticeException(
                                    NoticeException.Type.SERVER_ERROR, "api responseData null"));
                        }
                    } else {
                        // The error parser reads the same stream, so the server's own message
                        // becomes the exception text.
                        NoticeErrorDto errorObj = errorJsonHandler.fromJson(contentStream);
                        resultPack.setError(new NoticeException(NoticeException.Type.SERVER_ERROR,
                                errorObj.getErrorMessage()));
                    }

                } catch (IOException e) {
                    // Connection and read failures map to NETWORK_ERROR, while malformed JSON maps
                    // to SERVER_ERROR below.
                    log.error("IOException", e);
                    resultPack.setError(new NoticeException(NoticeException.Type.NETWORK_ERROR, e));
                } catch (JSONException e) {
                    log.error("JSONException", e);
                    resultPack.setError(new NoticeException(NoticeException.Type.SERVER_ERROR, e));
                } catch (Exception e) {
                    log.error("Exception", e);
                    resultPack.setError(new NoticeException(NoticeException.Type.UNKNOWN_ERROR, e));
                } finally {
                    // Runs on success and after every caught failure. httpResponse is still null
                    // here if get itself threw.
                    SimpleHttpClient.consumeContent(httpResponse);
                    httpClient.close(); // NOTE : clean-up connection
                }
            } else {
                resultPack = new NoticeApiResultPack<T>(new NoticeException(
                        NoticeException.Type.UNKNOWN_ERROR, "httpClient create error"));
            }
        }
        return resultPack;
    }

    /**
     * Makes up to three attempts to build a client whose User-Agent contains the app id, sleeping
     * 200 ms after each rejected attempt, so about 600 ms at most. When all three fail, it logs
     * the last agent string asynchronously and returns null.
     */
    protected SimpleHttpClient getSimpleHttpClient() {
        SimpleHttpClient httpClient = null;

        // Retry client creation while the user agent does not validate.
        final int retryCount = 3;
        final long retryIntervalMs = 200;

        String userAgentString = "";
        for (int i = 0; i < retryCount; i++) {
            userAgentString = ApiHelper.getUserAgent();
            // A fresh agent string is built on every attempt, because getUserAgent can return a
            // partial string after an exception.
            httpClient = new SimpleHttpClient(userAgentString);

            if (isValidUserAgent(httpClient)) {
                break;
            } else {
                try {
                    // An interrupt only shortens this wait, and the loop continues.
                    Thread.sleep(retryIntervalMs);
                } catch (InterruptedException e) {
                }
                // Clearing the rejected client means three failures in a row leave null.
                httpClient = null;
            }
        }

        if (httpClient == null) {
            new LoggingAsynTask("invalid userAgent : " + userAgentString).execute();
            log.error("invalid userAgent");
        }

        return httpClient;
    }

    /**
     * Reads the agent back from the client's HttpParams and accepts it only if it is non-empty and
     * contains the configured app id. A null client or a missing parameter yields false.
     */
    protected boolean isValidUserAgent(SimpleHttpClient httpClient) {
        boolean isValid = false;

        if (httpClient != null) {
            Object parameterObj = httpClient.getHttpParams().getParameter(
                    CoreProtocolPNames.USER_AGENT);
            if (parameterObj == null) {
                log.debug("isValidUserAgent param null");
            } else {
                String userAgentString = parameterObj.toString();
                log.debug("user-agent : " + userAgentString);

                if (!StringUtils.isEmpty(userAgentString)
                        && userAgentString.contains(LineNoticeConfig.getAppId())) {
                    isValid = true;
                } else {
                    log.debug("isValidUserAgent false");
                }
            }
        }

        return isValid;
    }

    /**
     * Checks language, country, app version, platform version, device and market code in that
     * order, logging only the first empty one. The app id and user id are not checked here.
     */
    protected boolean isValidParams() {
        boolean isValid = false;

        if (StringUtils.isEmpty(LineNoticeConfig.getLanguage())) {
            log.debug("isValidParams language");
        } else if (StringUtils.isEmpty(LineNoticeConfig.getCountry())) {
            log.debug("isValidParams country");
        } else if (StringUtils.isEmpty(DeviceUtil.getAppVer())) {
            log.debug("isValidParams appVer");
        } else if (StringUtils.isEmpty(DeviceUtil.getPlatformVer())) {
            log.debug("isValidParams platformVer");
        } else if (StringUtils.isEmpty(DeviceUtil.getDevice())) {
            log.debug("isValidParams device");
        } else if (StringUtils.isEmpty(LineNoticeConfig.getMarketCode())) {
            log.debug("isValidParams marketCode");
        } else {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Common parameters are added before the extras.
     */
    protected void makeParams(NameValuePairList nvps) {
        setCommonParams(nvps);
        setExtrasParams(nvps);
    }

    protected void setCommonParams(NameValuePairList nvps) {
        // isNewly is sent only when true, and false is expressed by leaving the parameter out.
        if (LineNoticeConfig.isNewly()) {
            nvps.add(ApiHelper.PARAM_ISNEWLY, "true");
        }
    }

    protected void setExtrasParams(NameValuePairList nvps) {
        // Each entry of the configured extras map becomes a query parameter with its key as is. A
        // null map adds nothing.
        Map<String, String> extras = LineNoticeConfig.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                nvps.add(key, extras.get(key));
            }
        }
    }

    protected void setBoardTimeStampParam(NameValuePairList nvps, String boardCode) {
        setBoardTimeStampParam(nvps, boardCode, null);
    }

    /**
     * A non-null key replaces the default parameter name PARAM_TIMESTAMP.
     */
    protected void setBoardTimeStampParam(NameValuePairList nvps, String boardCode, String key) {

        String paramKey = ApiHelper.PARAM_TIMESTAMP;
        if (key != null) {
            paramKey = key;
        }

        // The timestamp is stored per board under "board_request_timestamp_" plus the board code,
        // and 0 means nothing is stored. For example, board "notice" with 1500 saved adds
        // timestamp=1500, and with nothing saved adds no parameter.
        long timestamp = NoticePreference.loadLong("board_request_timestamp_" + boardCode, 0);
        if (timestamp != 0) {
            nvps.add(paramKey, "" + timestamp);
        }
    }

    protected void setBoardNewTermParam(NameValuePairList nvps, String boardCode) {
        setBoardNewTermParam(nvps, boardCode, null);
    }

    /**
     * boardCode must be known to BoardManager, because the returned BoardInfo is dereferenced
     * directly.
     */
    protected void setBoardNewTermParam(NameValuePairList nvps, String boardCode, String key) {
        BoardInfo boardInfo = BoardManager.getBoardInfo(boardCode);

        String paramKey = ApiHelper.PARAM_NEWTERM;
        if (key != null) {
            paramKey = key;
        }

        int newMarkTime = boardInfo.newMarkTerm;
        // Only a positive term is sent, and a zero or negative term leaves the parameter out.
        if (newMarkTime > 0) {
            nvps.add(paramKey, "" + newMarkTime);
        }
    }

    /**
     * Must be called before getData, because the handler decides how a successful body becomes T.
     */
    public void setJsonHandler(NoticeJsonHandler<T> jsonHandler) {
        this.jsonHandler = jsonHandler;
    }

}
