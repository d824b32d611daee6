/*
 * Null-or-empty checks; a string of only whitespace counts as not empty.
 */
package jp.quatenex.common.android.notice.commons;

public final class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
}
