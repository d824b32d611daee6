// Stands in for the LINE SDK's constants: its log, written to the Android log while LineSdkConfig's debug is on.
package jp.quatenex.line.android.sdk;

import android.util.Log;

public final class LineSdkConst {

    public static final Logger LOG = new Logger();

    private LineSdkConst() {
    }

    public static final class Logger {
        private static final String TAG = "LineSdk";

        private Logger() {
        }

        public void verbose(Throwable t) {
            if (LineSdkConfig.isDebug()) {
                Log.v(TAG, t.toString(), t);
            }
        }

        public void warn(Throwable t) {
            if (LineSdkConfig.isDebug()) {
                Log.w(TAG, t.toString(), t);
            }
        }
    }
}
