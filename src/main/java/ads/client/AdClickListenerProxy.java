package ads.client;

import android.os.IBinder;

import internal.BinderProxy;

/** Client-side binder proxy for the IAdClickListener interface. */
public final class AdClickListenerProxy extends BinderProxy implements AdClickListener {

  /** @param remote the remote interface */
  AdClickListenerProxy(IBinder remote) {
    // Must match the descriptor used by AdClickListenerStub.
    super(remote, "com.google.android.gms.ads.internal.client.IAdClickListener");
  }

  @Override
  public void onAdClicked() {
    // Code 1 matches the stub's onAdClicked case.
    transactOneWay(1, createRequestParcel());
  }
}
