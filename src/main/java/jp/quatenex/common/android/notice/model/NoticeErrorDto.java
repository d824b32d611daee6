/*
 * Immutable pair of error code and message; values parsed by ErrorJsonParser are empty strings,
 * not null, when the server leaves them out.
 */
package jp.quatenex.common.android.notice.model;

/**
 * サーバーが返したエラー ({"error": {"errorCode": ..., "errorMessage": ...}})
 */
public class NoticeErrorDto {

	private final String errorCode;
	private final String errorMessage;

	public NoticeErrorDto(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
