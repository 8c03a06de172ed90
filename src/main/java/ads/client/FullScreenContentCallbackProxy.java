package ads.client;

import android.os.IBinder;

import internal.BinderProxy;

/** Client-side binder proxy for the IFullScreenContentCallback interface. */
public final class FullScreenContentCallbackProxy extends BinderProxy implements FullScreenContentCallback {

  /** @param remote the remote interface */
  FullScreenContentCallbackProxy(IBinder remote) {
    // Must match the descriptor on the service-side callback stub.
    super(remote, "com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
  }
}
