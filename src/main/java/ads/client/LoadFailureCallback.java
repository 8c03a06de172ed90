package ads.client;

import internal.Logger;
import internal.ThreadUtils;

/**
 * Ad loader that, on every load, logs that Google Play services is missing or out of date and
 * posts a {@link LoadFailureNotifier}.
 */
final class LoadFailureCallback extends AdLoadCallback {
  /**
   * Kept for LoadFailureNotifier, which is built from this callback.
   */
  final AdsClientStub owner;

  LoadFailureCallback(AdsClientStub owner) {
    this.owner = owner;
  }

  @Override
  public final void loadAd(AdRequest adRequest) {
    // Loading never reaches a service; it always goes straight to the failure path with error code
    // 1.
    handleLoadFailure(adRequest, 1);
  }

  @Override
  public final String getMediationAdapterClassName() {
    return null;
  }

  @Override
  public final String getResponseId() {
    return null;
  }

  @Override
  public final boolean isLoading() {
    return false;
  }

  @Override
  public final void handleLoadFailure(AdRequest adRequestParcel, int errorCode) {
    // The errorCode argument is ignored; every failure logs the same warning.
    Logger.warn(
        "This app is using a lightweight version of the Google Mobile Ads SDK that"
            + " requires the latest Google Play services to be installed, but Google Play"
            + " services is either missing or out of date.");
    // Posted to the main handler so listener callbacks run on the main thread.
    ThreadUtils.mainHandler.post(new LoadFailureNotifier(this));
  }
}
