/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and writes the 20-byte digest as 40 lowercase hex
 * characters.
 */
package jp.quatenex.common.android.notice.bo;

import java.security.MessageDigest;

public final class SHA1 {

	private SHA1() {
	}

	/**
	 * @return SHA-1 ハッシュの16進文字列 (失敗時は null)
	 */
	public static String getSHA1(String value) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(value.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte each : digest) {
				sb.append(String.format("%02x", each & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, including a null value, gives null instead of an exception.
			return null;
		}
	}
}
