package ads.internal;

import android.os.IBinder;

/**
 * Client-side binder proxy for IAdapterCreator. It uses the same descriptor as AdapterCreatorStub.
 */
public final class AdapterCreatorProxy extends BaseProxy implements AdapterCreator {
  AdapterCreatorProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
  }
}
