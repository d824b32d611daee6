/*
 * Checked exception that adds a Type category to the usual message and cause; the four
 * constructors mirror the ones on Exception.
 */
package jp.quatenex.common.android.notice.model;

public class NoticeException extends Exception {
    private static final long serialVersionUID = -7067223385177840980L;

    public static enum Type {
        ILLEGAL_PARAMETER, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR, NO_DATA
    }

    /**
     * Protected so subclasses can set it; it is null only if a constructor is given a null type.
     */
    protected Type type = null;

    public NoticeException(Type type) {
        super();
        this.type = type;
    }

    public NoticeException(Type type, String message) {
        super(message);
        this.type = type;
    }

    public NoticeException(Type type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public NoticeException(Type type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
