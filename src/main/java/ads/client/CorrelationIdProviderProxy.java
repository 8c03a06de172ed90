package ads.client;

import android.os.IBinder;

import internal.BinderProxy;

/** Client-side binder proxy for the ICorrelationIdProvider interface. */
public final class CorrelationIdProviderProxy extends BinderProxy {

  /** @param remote the remote interface */
  CorrelationIdProviderProxy(IBinder remote) {
    // The descriptor must match the service's ICorrelationIdProvider stub.
    super(remote, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
  }
}
