/*
 * Normalizes and compares dotted version strings by parsing each into a fixed count of integer
 * parts, reading missing or non-numeric parts as 0.
 */
package jp.quatenex.common.android.notice.util;

public final class VersionUtil {

	private VersionUtil() {
	}

	/**
	 * "1.6" -> "1.6.0" (size 3) のように size 桁に揃えたバージョン
	 */
	public static String getNormalizedVersion(String version, int size) {
		int[] numbers = parse(version, size);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append(i == 0 ? "" : ".").append(numbers[i]);
		}
		return sb.toString();
	}

	/**
	 * @return version1 が小さければ負、同じなら 0、大きければ正 (先頭 size 桁で比較)
	 */
	public static int compareVersion(String version1, String version2, int size) {
		int[] numbers1 = parse(version1, size);
		int[] numbers2 = parse(version2, size);
		for (int i = 0; i < size; i++) {
			if (numbers1[i] != numbers2[i]) {
				// Returns exactly -1 or 1, not the difference; "1.10" against "1.9" gives 1
				// because parts are compared as numbers.
				return numbers1[i] < numbers2[i] ? -1 : 1;
			}
		}
		// Parts beyond size are ignored: "1.2.9" and "1.2" are equal with size 2.
		return 0;
	}

	private static int[] parse(String version, int size) {
		int[] numbers = new int[size];
		// A null version yields all zeros; "1.6" with size 3 gives [1, 6, 0].
		String[] parts = version == null ? new String[0] : version.split("\\.");
		for (int i = 0; i < size && i < parts.length; i++) {
			// Keeps each part's leading digits: "3-beta" gives "3", while "rc1" gives "" and so 0.
			String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
			// A digit run too large for int makes parseInt throw NumberFormatException.
			numbers[i] = digits.length() > 0 ? Integer.parseInt(digits) : 0;
		}
		return numbers;
	}
}
