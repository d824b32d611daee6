/*
 * Carries either a data value or a NoticeException back from an operation. The setters can change
 * either field afterwards.
 */
package jp.quatenex.common.android.notice.model;

public class NoticeCallbackResult<T> {

    private T data = null;
    private NoticeException error = null;

    public NoticeCallbackResult() {
    }

    public NoticeCallbackResult(T data) {
        this.data = data;
        this.error = null;
    }

    public NoticeCallbackResult(NoticeException error) {
        this.error = error;
        this.data = null;
    }

    public NoticeException getError() {
        return error;
    }

    public void setError(NoticeException e) {
        this.error = e;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Success depends only on data being non-null. A result from the no-arg constructor, or one
     * given null data, counts as failed even when error is also null.
     */
    public boolean isSuccess() {
        return data != null;
    }

    public boolean isFail() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "NoticeCallbackResult [data=" + data + ", error=" + error + "]";
    }
}
