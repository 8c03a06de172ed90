/*
 * Receives a loaded native ad delegate through the listener stub and hands the app's listener a
 * NativeAdImpl built around it.
 */
package ads.internal;

import ads.formats.UnifiedNativeAd;

public final class NativeAdLoaderCallback extends NativeAdLoadedListenerStub {
  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaderCallback;

  public NativeAdLoaderCallback(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loaderCallback) {
    this.loaderCallback = loaderCallback;
  }

  @Override
  public final void onNativeAdLoaded(NativeAdDelegate delegate) {
    // A new wrapper is built for each event.
    this.loaderCallback.onUnifiedNativeAdLoaded(new NativeAdImpl(delegate));
  }
}
