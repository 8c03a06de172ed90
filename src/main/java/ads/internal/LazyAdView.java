package ads.internal;

import ads.formats.CustomFormatAd;

/**
 * Memoizes the {@link CustomFormatAd} created for a loaded ad and hands out the callbacks that
 * forward to the loaded and click listeners.
 */
public final class LazyAdView {
  private final CustomFormatAd.OnCustomFormatAdLoadedListener creator;
  private final CustomFormatAd.OnCustomClickListener config;
  private CustomFormatAd cachedView;

  public LazyAdView(
      CustomFormatAd.OnCustomFormatAdLoadedListener adViewObserver,
      CustomFormatAd.OnCustomClickListener adViewHelper) {
    this.creator = adViewObserver;
    this.config = adViewHelper;
  }

  static CustomFormatAd.OnCustomClickListener getConfig(LazyAdView lazyAdView) {
    return lazyAdView.config;
  }

  static CustomFormatAd.OnCustomFormatAdLoadedListener getCreator(LazyAdView lazyAdView) {
    return lazyAdView.creator;
  }

  static CustomFormatAd resolveView(LazyAdView lazyAdView, CustomFormatAdDelegate event) {
    return lazyAdView.createView(event);
  }

  private final synchronized CustomFormatAd createView(CustomFormatAdDelegate event) {
    // Once set, the cached ad is never replaced or cleared.
    if (cachedView != null) {
      return cachedView;
    } else {
      return (cachedView = new CustomFormatAdWrapper(event));
    }
  }

  public final CustomClickCallback getAdViewHolder() {
    // Without a click listener no callback is created, so the caller receives null.
    return (config == null) ? null : new ClickCallbackAdapter(this, null);
  }

  public final CustomFormatAdLoadedCallback getCustomView() {
    // A new callback is returned on each call, but all of them share this instance's cached ad.
    return new ChildCallback(this, null);
  }
}
