// Stand-in for the Google Mobile Ads SDK (not served here): base of its client-side binder proxies.
package internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Client side of a binder interface: each call goes as a transaction to the remote binder. */
public abstract class BinderProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A request parcel that starts with the interface token the stub checks. */
    protected Parcel createRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends a call without waiting for its outcome; a failed send is logged, not thrown. */
    protected void transactOneWay(int code, Parcel data) {
        // Stubs write their no-exception marker even for one-way calls, so they get a scratch reply.
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            Logger.error("Transaction " + code + " to " + descriptor + " failed", e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Sends a call and returns its reply, read past the exception marker; the caller recycles it. */
    protected Parcel transactForResult(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
        }
        return reply;
    }
}
