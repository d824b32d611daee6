// Stands in for the LINE SDK's settings: whether it logs (debug) and whether its sign-in shows a progress dialog,
// which this stand-in never shows.
package jp.quatenex.line.android.sdk;

public final class LineSdkConfig {

    private static volatile boolean sDebug;

    private LineSdkConfig() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    static boolean isDebug() {
        return sDebug;
    }

    public static void setUseProgress(boolean useProgress) {
        // no progress dialog to show or hide
    }
}
