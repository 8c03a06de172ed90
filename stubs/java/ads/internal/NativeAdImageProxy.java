// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of a native ad
// image.
package ads.internal;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ads.dynamic.IObjectWrapper;
import ads.remote.RemoteObject;

/** Asks a remote image for its getters, as the transactions NativeImageStub serves. */
final class NativeAdImageProxy extends BaseProxy implements NativeImageDelegate {
    NativeAdImageProxy(IBinder remote) {
        super(remote, NativeImageStub.DESCRIPTOR);
    }

    @Override
    public IObjectWrapper getImageWrapper() throws RemoteException {
        Parcel reply = transactAndRead(1, obtainRequest());
        IObjectWrapper image = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return image;
    }

    @Override
    public Uri getUri() throws RemoteException {
        Parcel reply = transactAndRead(2, obtainRequest());
        Uri uri = ParcelUtils.readParcelable(reply, Uri.CREATOR);
        reply.recycle();
        return uri;
    }

    @Override
    public double getScale() throws RemoteException {
        Parcel reply = transactAndRead(3, obtainRequest());
        double scale = reply.readDouble();
        reply.recycle();
        return scale;
    }

    @Override
    public int getWidth() throws RemoteException {
        return readInt(4);
    }

    @Override
    public int getHeight() throws RemoteException {
        return readInt(5);
    }

    private int readInt(int code) throws RemoteException {
        Parcel reply = transactAndRead(code, obtainRequest());
        int value = reply.readInt();
        reply.recycle();
        return value;
    }
}
