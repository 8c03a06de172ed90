/*
 * Binder proxy bound to the app-open load callback interface descriptor, adding no methods of its
 * own.
 */
package ads.internal;

import android.os.IBinder;

public final class AppOpenAdLoadCallbackProxy extends BaseProxy implements AppOpenAdLoadCallback {
    AppOpenAdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.appopen.client.IAppOpenAdLoadCallback");
    }
}
