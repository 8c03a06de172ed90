// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of
// PlayStorePurchaseListener.
package ads.internal;

import android.os.IBinder;

final class PlayStorePurchaseListenerProxy extends BaseProxy implements PlayStorePurchaseListener {
    PlayStorePurchaseListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
    }
}
