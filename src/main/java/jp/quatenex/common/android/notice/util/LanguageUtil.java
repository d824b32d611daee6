/*
 * Derives language and country codes from a Locale, the language code being the tag
 * LanguageTagBuilder builds.
 */
package jp.quatenex.common.android.notice.util;

import java.util.Locale;

import jp.quatenex.common.android.notice.commons.LanguageTagBuilder;

public final class LanguageUtil {

	private LanguageUtil() {
	}

	public static String getLanguageCode(Locale locale) {
		return LanguageTagBuilder.build(locale);
	}

	/**
	 * @return ロケールの国コード (国を持たないロケールは端末の国)
	 */
	public static String getCountryCode(Locale locale) {
		String country = locale.getCountry();
		// A language-only locale such as "ja" has an empty country, so the device default locale's
		// country is used.
		return country.length() > 0 ? country : Locale.getDefault().getCountry();
	}
}
