// Stands in for the LINE SDK's sign-in failure.
package jp.quatenex.line.android.sdk.auth;

public class AuthException extends Exception {

    public AuthException(String message) {
        super(message);
    }

    public String getDefaultErrorMessage() {
        return getMessage();
    }
}
