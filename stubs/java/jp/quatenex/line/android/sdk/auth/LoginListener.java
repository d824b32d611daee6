// Stands in for the LINE SDK's sign-in listener: hears how a sign-in ended.
package jp.quatenex.line.android.sdk.auth;

public interface LoginListener {
    void onSuccess(LineAuth auth);

    void onCancel();

    void onFail(AuthException e);
}
