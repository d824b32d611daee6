/*
 * Subclass of NoticeCallbackResult that adds no behaviour and only forwards the three
 * constructors.
 */
package jp.quatenex.common.android.notice.model;

public class NoticeApiResultPack<T> extends NoticeCallbackResult<T>{

	public NoticeApiResultPack() {
		super();
	}

	public NoticeApiResultPack(T data) {
		super(data);
	}

	public NoticeApiResultPack(NoticeException error) {
		super(error);
	}
}
