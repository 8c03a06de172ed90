package ads.client;

import android.os.RemoteException;

import internal.Logger;

/** Tells the loader's ad listener, if there is one, that the ad failed to load. */
final class LoadFailureNotifier implements Runnable {

  final LoadFailureCallback loader;

  LoadFailureNotifier(LoadFailureCallback loader) {
    this.loader = loader;
  }

  @Override
  public final void run() {
    // With no listener, the failure is dropped without any message.
    if (AdsClientStub.getAdListener(loader.owner) == null) {
      return;
    }
    try {
      // Error code 1 matches the code LoadFailureCallback passes for every load.
      AdsClientStub.getAdListener(loader.owner).onAdFailedToLoad(1);
    } catch (RemoteException e) {
      // Remote errors are logged, not rethrown, so the posted runnable cannot crash the main
      // thread.
      Logger.error("Could not notify onAdFailedToLoad event.", e);
    }
  }
}
