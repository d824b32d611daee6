// Stands in for the LINE SDK's listener told that a sign-in is still running when its result activity starts.
package jp.quatenex.line.android.sdk.auth;

public interface OnProcessingIfKilledProcessListener {
    void onProcessing();
}
