// Stand-in for the Google Mobile Ads SDK (not served here): base of its client-side binder proxies,
// under the names ads.internal uses (the work is internal.BinderProxy's).
package ads.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import internal.BinderProxy;

public abstract class BaseProxy extends BinderProxy {
    protected BaseProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    protected Parcel obtainRequest() {
        return createRequestParcel();
    }

    protected void transact(int code, Parcel data) {
        transactOneWay(code, data);
    }

    protected Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        return transactForResult(code, data);
    }
}
