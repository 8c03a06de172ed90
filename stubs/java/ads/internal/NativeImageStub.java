// Stand-in for the Google Mobile Ads SDK (not served here): the service-side stub of a native ad
// image.
package ads.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Serves an image's five getters as transactions 1 to 5 (NativeAdImageProxy sends them). */
public abstract class NativeImageStub extends BaseStub implements NativeImageDelegate {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.formats.client.INativeAdImage";

    public NativeImageStub() {
        super(DESCRIPTOR);
    }

    /** The local image behind the binder, or a proxy for a remote one; null for a null binder. */
    public static NativeImageDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof NativeImageDelegate ? (NativeImageDelegate) local : new NativeAdImageProxy(binder);
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                IInterface image = getImageWrapper();
                reply.writeNoException();
                ParcelUtils.writeStrongInterface(reply, image);
                return true;
            case 2:
                Uri uri = getUri();
                reply.writeNoException();
                ParcelUtils.writeParcelable(reply, uri);
                return true;
            case 3:
                double scale = getScale();
                reply.writeNoException();
                reply.writeDouble(scale);
                return true;
            case 4:
            case 5:
                int size = code == 4 ? getWidth() : getHeight();
                reply.writeNoException();
                reply.writeInt(size);
                return true;
            default:
                return false;
        }
    }
}
