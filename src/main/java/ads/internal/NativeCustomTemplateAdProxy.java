/*
 * Client proxy for a custom template ad. Each call is marshalled into a request Parcel from
 * obtainRequest and sent with a fixed transaction code, and the reply is read back. Each method
 * recycles the reply parcel once it has read its value.
 */
package ads.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import ads.remote.RemoteObject;

public final class NativeCustomTemplateAdProxy extends BaseProxy implements NativeCustomTemplateAd {
    NativeCustomTemplateAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
    }

    @Override
    public final boolean performClick(RemoteObject target) throws RemoteException {
        Parcel data = obtainRequest();
        // The target is written as a strong binder so that the remote side can reach it.
        ParcelUtils.writeStrongInterface(data, target);
        // Codes 17, 10, 4 and 9 select the remote method. Each must match the server's code for
        // the same method under this interface descriptor.
        Parcel reply = transactAndRead(17, data);
        // The boolean result is read through ParcelUtils.
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean recordImpression(RemoteObject target) throws RemoteException {
        Parcel data = obtainRequest();
        ParcelUtils.writeStrongInterface(data, target);
        Parcel reply = transactAndRead(10, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final String getCustomTemplateId() throws RemoteException {
        Parcel reply = transactAndRead(4, obtainRequest());
        // Read before recycling, since a recycled parcel can no longer be read.
        String templateId = reply.readString();
        reply.recycle();
        return templateId;
    }

    @Override
    public final RemoteObject getVideoMediaView() throws RemoteException {
        Parcel reply = transactAndRead(9, obtainRequest());
        // The reply's strong binder is turned back into a RemoteObject.
        RemoteObject mediaView = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return mediaView;
    }
}
