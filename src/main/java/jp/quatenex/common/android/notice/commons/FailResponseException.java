/*
 * Unchecked exception carrying the HTTP status code of a failed server response. Its message is
 * built from that code, e.g. status 500 gives "fail response : status code = 500".
 */
package jp.quatenex.common.android.notice.commons;

/**
 * サーバーから失敗の応答が返された場合の例外
 */
public class FailResponseException extends RuntimeException {
	private static final long serialVersionUID = -5665978289296272925L;

	public final int statusCode;
	
	public FailResponseException(int statusCode) {
		this.statusCode = statusCode;
	}
	
	@Override
	public String getMessage() {
		return "fail response : status code = " + statusCode;
	}
}
