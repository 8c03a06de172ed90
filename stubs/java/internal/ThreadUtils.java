// Stand-in for the Google Mobile Ads SDK (not served here): its thread helper.
package internal;

import android.os.Handler;
import android.os.Looper;

/** Where ad callbacks are posted. */
public final class ThreadUtils {
    /** Runs posted work on the main thread, where listeners are called. */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {}
}
