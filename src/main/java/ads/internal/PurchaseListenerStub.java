/*
 * Base binder stub for purchase listeners, with a helper that turns an IBinder into one.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PurchaseListenerStub extends BaseStub implements PlayStorePurchaseListener {
    /**
     * Returns null for a null binder. If the binder is in this process it returns the local
     * listener; otherwise it returns a new proxy around the binder.
     */
    public static PlayStorePurchaseListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IPlayStorePurchaseListener");
        if (queryLocalInterface instanceof PlayStorePurchaseListener) {
            return (PlayStorePurchaseListener) queryLocalInterface;
        }
        return new PlayStorePurchaseListenerProxy(iBinder);
    }

    protected PurchaseListenerStub() {
        // Passes null to the base stub constructor.
        super(null);
    }
}
