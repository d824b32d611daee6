/*
 * Builds the endpoint URLs and the User-Agent header that the notice module sends with its
 * requests. Each URL getter joins one of three host resolvers (API, help, terms) to a path
 * template filled by String.format, with the configured app id in the first placeholder wherever a
 * template has one. The host is worked out from LineNoticeConfig's phase and domain on every call,
 * and nothing is cached, so a config change applies to the next URL built. getUserAgent packs
 * module, app, device, locale and user-hash values into one string, and makeUserHash supplies the
 * last of these.
 */
package jp.quatenex.common.android.notice.api;

import jp.quatenex.common.android.notice.LineNoticeConfig;
import jp.quatenex.common.android.notice.bo.SHA1;
import jp.quatenex.common.android.notice.commons.StringUtils;
import jp.quatenex.common.android.notice.model.LineNoticeDomain;
import jp.quatenex.common.android.notice.model.LineNoticePhase;
import jp.quatenex.common.android.notice.util.DeviceUtil;
import jp.quatenex.common.android.notice.util.NoticePreference;
import jp.quatenex.common.android.notice.util.VersionUtil;

public class ApiHelper {

    public static final String PROTOCOL_HTTP = "http://";
    public static final String PROTOCOL_HTTPS = "https://";

    /**
     * These are bare host names without a scheme, because the resolvers below prefix
     * PROTOCOL_HTTPS to them.
     */
    public static final String DOMAIN_LINE_ALPHA = "lan.line-alpha.me";
    public static final String DOMAIN_LINE_BETA = "lan.line-beta.me";
    public static final String DOMAIN_LINE_REAL = "lan.line.me";

    /**
     * Only the third-party family has a sandbox host, so the SANDBOX phase picks this one whatever
     * the configured domain is.
     */
    public static final String DOMAIN_LAN3RD_SANDBOX = "sdbx-lan3rd.line-apps.com";
    public static final String DOMAIN_LAN3RD_ALPHA = "lan3rd.line-alpha.me";
    public static final String DOMAIN_LAN3RD_BETA = "lan3rd.line-beta.me";
    public static final String DOMAIN_LAN3RD_REAL = "lan3rd.line.me";

    public static final String DOMAIN_LINE_HELP_ALPHA = "help.line-alpha.me";
    public static final String DOMAIN_LINE_HELP_BETA = "help.line-beta.me";
    public static final String DOMAIN_LINE_HELP_REAL = "help.line.me";

    public static final String DOMAIN_LAN3RD_HELP_SANDBOX = "sdbx-help3rd.line-apps.com";
    public static final String DOMAIN_LAN3RD_HELP_ALPHA = "help2.line-alpha.me";
    public static final String DOMAIN_LAN3RD_HELP_BETA = "help2.line-beta.me";
    public static final String DOMAIN_LAN3RD_HELP_REAL = "help2.line.me";

    public static final String DOMAIN_LINE_TERMS_ALPHA = "terms.line-alpha.me";
    public static final String DOMAIN_LINE_TERMS_BETA = "terms.line-beta.me";
    public static final String DOMAIN_LINE_TERMS_REAL = "terms.line.me";

    public static final String DOMAIN_LAN3RD_TERMS_SANDBOX = "sdbx-terms3rd.line-apps.com";
    public static final String DOMAIN_LAN3RD_TERMS_ALPHA = "terms2.line-alpha.me";
    public static final String DOMAIN_LAN3RD_TERMS_BETA = "terms2.line-beta.me";
    public static final String DOMAIN_LAN3RD_TERMS_REAL = "terms2.line.me";

    /**
     * Each %s is filled in order by String.format. The getters always pass the app id first.
     * ERROR_LOG_URL has no placeholder and is appended as it is.
     */
    public static final String UNIFIED_URL = "/v1/%s/android";

    public static final String NOTIFICATION_URL = "/v1/%s/android/notification";
    public static final String BOARD_WEB_URL = "/web/v1/%s/android/document/%s";
    public static final String BOARD_WEB_HELP_PC_URL = "/%s/android/pc";
    public static final String BOARD_WEB_HELP_MOBILE_URL = "/%s/android/sp";
    public static final String BOARD_WEB_TERMS_URL = "/%s/android/%s/sp";
    public static final String BOARD_COUNT_URL = "/v1/%s/android/count/%s";
    public static final String BOARD_DOCUMENT_LIST_URL = "/v1/%s/android/document/%s";
    public static final String BOARD_DOCUMENT_CONTENT_URL = "/v1/%s/android/document/%s/%s";
    public static final String APPINFO_URL = "/v1/%s/android/app/external";
    public static final String ERROR_LOG_URL = "/v1/log";

    public static final String PARAM_LANGUAGE = "lang";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_APP_VER = "appVer";
    public static final String PARAM_PLATFORM_VER = "platformVer";
    public static final String PARAM_DEVICE = "device";
    public static final String PARAM_USERHASH = "userHash";
    public static final String PARAM_NEWTERM = "newTerm";
    public static final String PARAM_TIMESTAMP = "timestamp";
    public static final String PARAM_ISNEWLY = "isNewly";

    public static String getNotificationUrl() {
        return getHost() + String.format(NOTIFICATION_URL, LineNoticeConfig.getAppId());
    }

    /**
     * With app id "abc" and boardCode "notice", the path is "/web/v1/abc/android/document/notice".
     * String.format inserts boardCode verbatim, without URL encoding.
     */
    public static String getBoardWebUrl(String boardCode) {
        return getHost() + String.format(BOARD_WEB_URL, LineNoticeConfig.getAppId(), boardCode);
    }

    /**
     * isPc picks the PC path or the mobile ("sp") path, and both go on the help host, not the API
     * host.
     */
    public static String getBoardWebHelpUrl(boolean isPc) {
        String url = null;
        if (isPc) {
            url = getHelpHost() + String.format(BOARD_WEB_HELP_PC_URL, LineNoticeConfig.getAppId());
        } else {
            url = getHelpHost()
                    + String.format(BOARD_WEB_HELP_MOBILE_URL, LineNoticeConfig.getAppId());
        }
        return url;
    }

    /**
     * paramValue fills the slot before the trailing "/sp". For example, app id "abc" and "privacy"
     * give "/abc/android/privacy/sp" on the terms host.
     */
    public static String getBoardWebTermsUrl(String paramValue) {
        return getTermsHost()
                + String.format(BOARD_WEB_TERMS_URL, LineNoticeConfig.getAppId(), paramValue);
    }

    public static String getBoardCountUrl(String boardCode) {
        return getHost() + String.format(BOARD_COUNT_URL, LineNoticeConfig.getAppId(), boardCode);
    }

    public static String getBoardDocumentListUrl(String boardCode) {
        return getHost()
                + String.format(BOARD_DOCUMENT_LIST_URL, LineNoticeConfig.getAppId(), boardCode);
    }

    /**
     * The three placeholders take the app id, the board code and then the document id, giving for
     * example "/v1/abc/android/document/notice/42".
     */
    public static String getBoardDocumentContentUrl(String boardCode, String documentId) {
        return getHost()
                + String.format(BOARD_DOCUMENT_CONTENT_URL, LineNoticeConfig.getAppId(), boardCode,
                        documentId);
    }

    public static String getAppInfoUrl() {
        return getHost() + String.format(APPINFO_URL, LineNoticeConfig.getAppId());
    }

    public static String getUnifiedApiUrl() {
        return getHost() + String.format(UNIFIED_URL, LineNoticeConfig.getAppId());
    }

    /**
     * Unlike the other paths here, this one is not scoped by app id.
     */
    public static String getErrorLogUrl() {
        return getHost() + ERROR_LOG_URL;
    }

    /**
     * BETA and ALPHA choose a host by domain, SANDBOX ignores the domain, and every other phase
     * falls through to the real host for the domain.
     */
    public static String getHost() {
        String url = null;

        LineNoticePhase phase = LineNoticeConfig.getPhase();
        // A null phase makes this switch throw NullPointerException, so the phase must be
        // configured before any URL is built.
        switch (phase) {
            case BETA:
                // The domain is compared by identity, so any other value, null included, selects
                // the third-party host.
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_BETA;
                } else {
                    url = DOMAIN_LAN3RD_BETA;
                }
                break;
            case ALPHA:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_ALPHA;
                } else {
                    url = DOMAIN_LAN3RD_ALPHA;
                }
                break;
            case SANDBOX: {
                url = DOMAIN_LAN3RD_SANDBOX;
                break;
            }
            default:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_REAL;
                } else {
                    url = DOMAIN_LAN3RD_REAL;
                }
                break;
        }

        // If the linenotice.host system property is set, its value replaces the whole
        // scheme-plus-host result, so it must carry its own scheme. getHelpHost and getTermsHost
        // read the same key, so setting it sends API, help and terms requests to one host.
        url = System.getProperty("linenotice.host", PROTOCOL_HTTPS + url);

        return url;
    }

    /**
     * Uses the same phase and domain selection as getHost, but over the help host set.
     */
    public static String getHelpHost() {
        String url = null;

        LineNoticePhase phase = LineNoticeConfig.getPhase();
        switch (phase) {
            case BETA:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_HELP_BETA;
                } else {
                    url = DOMAIN_LAN3RD_HELP_BETA;
                }
                break;
            case ALPHA:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_HELP_ALPHA;
                } else {
                    url = DOMAIN_LAN3RD_HELP_ALPHA;
                }
                break;
            case SANDBOX: {
                url = DOMAIN_LAN3RD_HELP_SANDBOX;
                break;
            }
            default:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_HELP_REAL;
                } else {
                    url = DOMAIN_LAN3RD_HELP_REAL;
                }
                break;
        }

        url = System.getProperty("linenotice.host", PROTOCOL_HTTPS + url);

        return url;
    }

    /**
     * Mirrors getHelpHost, using the terms host set.
     */
    public static String getTermsHost() {
        String url = null;

        LineNoticePhase phase = LineNoticeConfig.getPhase();
        switch (phase) {
            case BETA:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_TERMS_BETA;
                } else {
                    url = DOMAIN_LAN3RD_TERMS_BETA;
                }
                break;
            case ALPHA:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_TERMS_ALPHA;
                } else {
                    url = DOMAIN_LAN3RD_TERMS_ALPHA;
                }
                break;
            case SANDBOX: {
                url = DOMAIN_LAN3RD_TERMS_SANDBOX;
                break;
            }
            default:
                if (LineNoticeConfig.getDomain() == LineNoticeDomain.LINE) {
                    url = DOMAIN_LINE_TERMS_REAL;
                } else {
                    url = DOMAIN_LAN3RD_TERMS_REAL;
                }
                break;
        }

        url = System.getProperty("linenotice.host", PROTOCOL_HTTPS + url);

        return url;
    }

    /**
     * Builds "LAN/<moduleVer> (<appId>; <appVer>; android; <platformVer>; <device>; <marketCode>;
     * <language>; <country>; <userHash>)". Any exception stops the build and the partial string is
     * returned. For example, a failure while reading the app version leaves "LAN/<moduleVer>
     * (<appId>; ". LineNoticeGetter therefore checks that the app id is present before using an
     * agent.
     */
    public static String getUserAgent() {

        final String AGENT_DELIMETER = "/";
        final String DATA_DELIMITER = "; ";

        // These are the length arguments handed to VersionUtil.getNormalizedVersion: 3 for the app
        // version and 2 for the platform version.
        final int TRIM_BODY_LEN = 3;
        final int TRIM_HEADER_LEN = 2;

        StringBuilder sb = new StringBuilder();
        sb.append("LAN");
        try {
            sb.append(AGENT_DELIMETER);
            // module info
            {
                String moduleVer = DeviceUtil.getModuleVer();
                sb.append(moduleVer);
            }

            // user data
            sb.append(" (");
            {
                String appId = LineNoticeConfig.getAppId();
                // Every field except the user hash is followed by "; ", so the hash closes the
                // list without a trailing separator.
                sb.append(appId).append(DATA_DELIMITER);
                String appVer = VersionUtil.getNormalizedVersion(DeviceUtil.getAppVer(),
                        TRIM_BODY_LEN);
                sb.append(appVer).append(DATA_DELIMITER);
                // This is a fixed platform token, while the values around it are read from
                // DeviceUtil on each call.
                String platformType = "android";
                sb.append(platformType).append(DATA_DELIMITER);
                String platformVer = VersionUtil.getNormalizedVersion(DeviceUtil.getPlatformVer(),
                        TRIM_HEADER_LEN);
                sb.append(platformVer).append(DATA_DELIMITER);
            }
            {
                String device = DeviceUtil.getDevice();
                sb.append(device).append(DATA_DELIMITER);
            }
            {
                String marketCode = LineNoticeConfig.getMarketCode();
                sb.append(marketCode).append(DATA_DELIMITER);
                String language = LineNoticeConfig.getLanguage();
                sb.append(language).append(DATA_DELIMITER);
                String country = LineNoticeConfig.getCountry();
                sb.append(country).append(DATA_DELIMITER);
            }
            {
                String userHash = makeUserHash();
                sb.append(userHash);
            }
            sb.append(")");
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * Always returns a non-empty string. With a user id set, it returns the SHA-1 of the user id
     * followed by the app id. Otherwise it returns the hash saved under "pref_user_hash". If
     * either result is empty, it returns "unknown".
     */
    public static String makeUserHash() {
        String appId = LineNoticeConfig.getAppId();
        String userId = LineNoticeConfig.getUserId();
        String userHash = "";

        if (StringUtils.isEmpty(userId) == true) {
            // userid 등 special 한 id 가 없는 경우에는 id 값 대신 이전에 발급 후 생성한 해시를
            // 사용한다.
            userHash = NoticePreference.loadString("pref_user_hash", "");
        } else {
            // The user id is concatenated before the app id, so the hash input differs for the
            // same user in different apps.
            String hash = SHA1.getSHA1(userId + appId);

            if (hash != null) {
                userHash = hash;
            }
        }

        // This covers a null SHA-1 result and an empty saved preference alike.
        if (StringUtils.isEmpty(userHash) == true) {
            // head off user hash error.
            userHash = "unknown";
        }

        return userHash;
    }
}
