package ads.internal;

/**
 * Forwards a loaded custom-format ad to the owner's loaded listener.
 */
final class ChildCallback extends CustomFormatAdLoadedCallbackStub {
  final LazyAdView lazyAdView;

  /**
   * The second parameter is never used.
   */
  ChildCallback(LazyAdView lazyAdView, ConstructorToken unused) {
    this.lazyAdView = lazyAdView;
  }

  @Override
  public final void handleEvent(CustomFormatAdDelegate event) {
    // resolveAd memoizes the wrapper, so repeated events hand the same ad to the listener.
    LazyAdView.getLoadedListener(lazyAdView)
        .onCustomFormatAdLoaded(LazyAdView.resolveAd(lazyAdView, event));
  }
}
