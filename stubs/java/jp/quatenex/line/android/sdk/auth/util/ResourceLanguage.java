// Stands in for the LINE SDK's texts: the English ones of the keys its views show.
package jp.quatenex.line.android.sdk.auth.util;

import java.util.HashMap;
import java.util.Map;

public final class ResourceLanguage {

    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("linesdk_line_login", "LINE Login");
        TEXTS.put("linesdk_need_login", "Log in with your LINE account to continue.");
        TEXTS.put("linesdk_need_install", "Install LINE to log in.");
        TEXTS.put("linesdk_login_with_line", "Log in with LINE");
        TEXTS.put("linesdk_install_line", "Install LINE");
    }

    private ResourceLanguage() {
    }

    /**
     * @return the text of the key, or the key itself if it has none
     */
    public static String getString(String key) {
        String text = TEXTS.get(key);
        return text == null ? key : text;
    }
}
