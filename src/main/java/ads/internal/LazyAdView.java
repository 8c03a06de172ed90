/*
 * Bridges custom-format ad callbacks to the app's listeners and creates at most one
 * CustomFormatAdWrapper per instance. ChildCallback, returned by getLoadedCallback, calls
 * resolveAd and passes the result to the loaded listener, so every load event on the same instance
 * delivers the same ad object.
 */
package ads.internal;

import ads.formats.CustomFormatAd;

/**
 * Memoizes the {@link CustomFormatAd} created for a loaded ad and hands out the callbacks that
 * forward to the loaded and click listeners.
 */
public final class LazyAdView {
  private final CustomFormatAd.OnCustomFormatAdLoadedListener loadedListener;
  private final CustomFormatAd.OnCustomClickListener clickListener;
  private CustomFormatAd cachedAd;

  public LazyAdView(
      CustomFormatAd.OnCustomFormatAdLoadedListener loadedListener,
      CustomFormatAd.OnCustomClickListener clickListener) {
    this.loadedListener = loadedListener;
    this.clickListener = clickListener;
  }

  static CustomFormatAd.OnCustomClickListener getClickListener(LazyAdView lazyAdView) {
    return lazyAdView.clickListener;
  }

  static CustomFormatAd.OnCustomFormatAdLoadedListener getLoadedListener(LazyAdView lazyAdView) {
    return lazyAdView.loadedListener;
  }

  static CustomFormatAd resolveAd(LazyAdView lazyAdView, CustomFormatAdDelegate event) {
    return lazyAdView.createAd(event);
  }

  /**
   * Synchronized so concurrent events cannot build two wrappers. After the first call, the event
   * argument is ignored.
   */
  private final synchronized CustomFormatAd createAd(CustomFormatAdDelegate event) {
    if (cachedAd != null) {
      return cachedAd;
    } else {
      return (cachedAd = new CustomFormatAdWrapper(event));
    }
  }

  public final CustomClickCallback getClickCallback() {
    // Returns null when no click listener was given, so no click callback is offered.
    return (clickListener == null) ? null : new ClickCallbackAdapter(this, null);
  }

  public final CustomFormatAdLoadedCallback getLoadedCallback() {
    return new ChildCallback(this, null);
  }
}
