/*
 * Client side of AppOpenCallback, sending the request info to the remote callback.
 */
package ads.internal;

import android.os.IBinder;
import android.os.Parcel;

import ads.client.AdRequestInfo;

public final class AppOpenCallbackProxy extends BaseProxy implements AppOpenCallback {
  AppOpenCallbackProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.mediation.client.rtb.IAppOpenCallback");
  }

  @Override
  public final void onAppOpenAdLoaded(AdRequestInfo adRequestInfo) {
    Parcel data = obtainRequest();
    ParcelUtils.writeParcelable(data, adRequestInfo);
    // Transaction code 4 carries the call, and no reply is read.
    transact(4, data);
  }
}
