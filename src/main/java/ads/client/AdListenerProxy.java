package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import internal.BinderProxy;

/** Client-side binder proxy for the IAdListener interface. */
public final class AdListenerProxy extends BinderProxy implements AdListener {

  /** @param remote the remote interface */
  AdListenerProxy(IBinder remote) {
    // Must match the service's IAdListener descriptor.
    super(remote, "com.google.android.gms.ads.internal.client.IAdListener");
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
    Parcel request = createRequestParcel();
    request.writeInt(errorCode);
    // Sent one-way with code 2; the int is the error code given to onAdFailedToLoad.
    transactOneWay(2, request);
  }
}
