/*
 * Unchecked exception carrying the HTTP status code of a failed server response. Its message is
 * built from that code on each call; for example, 404 gives "fail response : status code = 404".
 */
package jp.quatenex.line.android.sdk.commons;

/**
 * LINEサーバーからリクエストに対する失敗レスポンスを受け取った場合にラップされる例外を表します。<br>
 * <p>

 * CHECKSTYLE:OFF JavadocVariable
 */
public class FailResponseException extends RuntimeException {


	private static final long serialVersionUID = -5665978289296272925L;


	public final int statusCode;


	public FailResponseException(final int statusCode) {
		this.statusCode = statusCode;
	}


	@Override
	public String getMessage() {
		return "fail response : status code = " + this.statusCode;
	}

}
