// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of
// AppInstallAdLoadedListener.
package ads.internal;

import android.os.IBinder;

final class AppInstallAdLoadedListenerProxy extends BaseProxy implements AppInstallAdLoadedListener {
    AppInstallAdLoadedListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    }
}
