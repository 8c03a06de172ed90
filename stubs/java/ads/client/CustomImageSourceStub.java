// Stand-in for the Google Mobile Ads SDK (not served here): the service-side stub of a custom
// native ad image.
package ads.client;

import android.os.IBinder;
import android.os.IInterface;

import internal.BinderStub;

public abstract class CustomImageSourceStub extends BinderStub implements CustomImageSource {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.ICustomImageSource";

    protected CustomImageSourceStub() {
        super(DESCRIPTOR);
    }

    /** The local image behind the binder, or a handle on the remote one; null for a null binder. */
    public static CustomImageSource asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof CustomImageSource ? (CustomImageSource) local : () -> binder;
    }
}
