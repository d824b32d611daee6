/*
 * Turns a Locale into a short language tag made of the language plus, for Chinese only, a script
 * subtag; no region is ever appended. A null locale or an empty language gives an empty string.
 */
package jp.quatenex.common.android.notice.commons;

import java.util.Locale;

/**
 * language-tagを構築するヘルパー
 */
public final class LanguageTagBuilder {
    private LanguageTagBuilder() {}

    /**
     * {@link Locale}から可能な限りlanguage tagを構築する（補完があるかもしれない）
     */
    public static String build(final Locale locale) {
        final String res;

        if (locale == null) {
            res = "";
        } else {
            final String language = locale.getLanguage();

            if (StringUtils.isEmpty(language)) {
                res = "";
            } else {
                final String resolvedLanguage;

                // Java's Locale reports Indonesian with the legacy code "in", so it is mapped to
                // the current code "id".
                if ("in".equals(language)) {
                    resolvedLanguage = "id";
                } else {
                    resolvedLanguage = language;
                }

                final String script;


                if ("zh".equals(resolvedLanguage)) {
                    // 国が未指定または中国の場合は簡体字、それ以外は繁体字とする
                    String country = locale.getCountry();

                    // For example, zh_CN or plain zh gives "zh-Hans", while zh_TW or zh_HK gives
                    // "zh-Hant".
                    if (StringUtils.isEmpty(country) || Locale.SIMPLIFIED_CHINESE.getCountry().equals(country)) {
                        script = "Hans";
                    } else {
                        script = "Hant";
                    }
                } else {
                    script = null;
                }

                res = build(resolvedLanguage, script, null);
            }
        }

        return res;
    }

    /**
     * The region argument is accepted but never appended. A null or empty script leaves just the
     * language, so build("en", null, null) is "en" and build("zh", "Hant", "TW") is "zh-Hant".
     */
    static String build(final String language, final String script, final String region) {
        final String res;

        if (StringUtils.isEmpty(language)) {
            res = "";
        } else {
            StringBuilder builder = new StringBuilder(10);
            builder.append(language);

            if (StringUtils.isNotEmpty(script)) {
                builder.append('-').append(script);
            }

            res = builder.toString();
        }

        return res;
    }
}
