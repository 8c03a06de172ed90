// Stand-in for the Google Mobile Ads SDK (not served here): its log helper.
package internal;

import android.util.Log;

/** Logs the ad SDK's messages under one tag. */
public abstract class Logger {
    private static final String TAG = "Ads";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
