/*
 * Turns a Locale into a short language tag of the form language or language-script. The script
 * part is added only for Chinese, to tell simplified script from traditional; a null locale or an
 * empty language gives an empty string.
 */
package jp.quatenex.line.android.sdk.commons;

import java.util.Locale;

import jp.quatenex.common.android.notice.commons.StringUtils;

/**
 * 言語コードの文字列ビルダー。<br>
 * <p>

 */
public final class LanguageTagBuilder {

	
	private LanguageTagBuilder() {
	}
	
	
	/**
	 * ロケールから言語タグ文字列を生成する。<br>
	 * <p>
	 * 次のフォーマットに基づいて生成されます。<br>
	 * {@code language[-script]}<br>
	 * 
	 * @param loc ロケール
	 * @return 言語タグ文字列
	 */
	public static String build(final Locale loc) {

		String tag;

		if (loc == null) {
			tag = "";
		} else {
			String language = loc.getLanguage();

			if (StringUtils.isEmpty(language)) {
				tag = "";
			} else {

				// Java's Locale reports Indonesian under the old code "in", so it is written out
				// as "id".
				if ("in".equals(language)) {
					language = "id";
				}

				String script = null;

				if ("zh".equals(language)) {
					// 国コードが簡体字中国語の国以外ならHant、それ以外はHansとする
					String countryCode = loc.getCountry();
					// Examples: zh_TW gives zh-Hant, zh_CN gives zh-Hans, and zh with no country
					// gives zh-Hans.
					if (!StringUtils.isEmpty(countryCode) && !Locale.SIMPLIFIED_CHINESE.getCountry().equals(countryCode)) {
						script = "Hant";
					} else {
						script = "Hans";
					}
				}
				tag = build(language, script, null);
			}
		}

		return tag;
	}

	/**
	 * The region argument is never written into the result, so the tag holds at most a language
	 * and a script.
	 */
	static String build(
			final String language,
			final String script,
			final String region) {

		String result;

		if (StringUtils.isEmpty(language)) {
			result = "";
		} else {
			StringBuilder sb = new StringBuilder(10);
			sb.append(language);
			if (StringUtils.isNotEmpty(script)) {
				sb.append('-').append(script);
			}
			// regionは使用しない
			result = sb.toString();
		}

		return result;
	}


}
