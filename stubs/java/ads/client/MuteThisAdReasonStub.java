// Stand-in for the Google Mobile Ads SDK (not served here): the service-side stub of a mute-this-ad
// reason.
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import internal.BinderStub;

public abstract class MuteThisAdReasonStub extends BinderStub implements MuteThisAdReasonDelegate {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IMuteThisAdReason";

    protected MuteThisAdReasonStub() {
        super(DESCRIPTOR);
    }

    /** The local reason behind the binder, or a handle on the remote one; null for a null binder. */
    public static MuteThisAdReasonDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof MuteThisAdReasonDelegate ? (MuteThisAdReasonDelegate) local : () -> binder;
    }
}
