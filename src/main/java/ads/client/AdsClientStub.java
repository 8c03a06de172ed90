/*
 * Keeps only the ad listener and discards every other listener, controller and adapter setting.
 * Each init or load handler it creates is a new LoadFailureCallback bound to this stub. Loads on
 * that handler post a LoadFailureNotifier, which reads the listener through getAdListener when it
 * runs on the main handler, not when the load was started.
 */
package ads.client;

import events.AppEventListener;
import events.RewardedAdListener;
import internal.AdImpressionListener;
import internal.AdInspectorListener;
import internal.AdLoadedListener;
import internal.AdMetadataListener;
import internal.AdapterConfig;
import internal.AdapterInfo;
import internal.AdapterRegistration;
import internal.PaidEventListener;
import internal.VideoControllerInterface;

/**
 * Lite {@link AdsClientBase}: every setter except the ad listener's is a no-op, and the loaders
 * it creates only report that Google Play services is missing or out of date.
 */
public final class AdsClientStub extends AdsClientBase {

  /**
   * Null until setAdListener is called; while it is null, failure notices are dropped.
   */
  private AdListener adListener;

  /**
   * Static package-level accessor so LoadFailureNotifier can read the private field through its
   * callback's owner.
   */
  static AdListener getAdListener(AdsClientStub stub) {
    return stub.adListener;
  }

  @Override
  public void setAppEventListener(AppEventListener appEventListener) {

  }

  @Override
  public void setAdImpressionListener(AdImpressionListener listener) {
  }

  @Override
  public void setPaidEventListener(PaidEventListener listener) {}

  @Override
  public void setVideoController(VideoControllerInterface videoController) {

  }

  /**
   * A listener set after loadAd but before the posted notifier runs is the one that is told of the
   * failure.
   */
  @Override
  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  @Override
  public void setCorrelationIdProvider(CorrelationIdProviderProxy correlationIdProvider) {

  }

  @Override
  public void setRewardedAdListener(RewardedAdListener rewardedAdListener) {

  }

  @Override
  public void setAdInspectorListener(AdInspectorListener listener) {

  }

  @Override
  public void setAdMetadataListener(AdMetadataListener adMetadataListener) {

  }

  @Override
  public void registerAdapter(
      String mediationAdapterClassName,
      AdapterInfo adapterConfig,
      AdapterRegistration registration) {
  }

  @Override
  public void initializeAdapters(AdapterConfig config, AdSizeParcel adSize) {
  }

  @Override
  public void setAdLoadedListener(AdLoadedListener listener) {}

  public AdCallback createInitHandler() {
    return new LoadFailureCallback(this);
  }

  @Override
  public AdCallback createLoadHandler() {
    return new LoadFailureCallback(this);
  }
}
