/*
 * Single-method callback, generic in its result data, that LineNotice.init implements anonymously
 * to log notice results.
 */
package jp.quatenex.common.android.notice;

import jp.quatenex.common.android.notice.model.NoticeCallbackResult;

/**
 * API の結果を受け取るコールバック
 * @param <T> 結果データのクラス
 */
public interface LineNoticeCallback<T> {

	void onResult(boolean isSuccess, NoticeCallbackResult<T> result);
}
