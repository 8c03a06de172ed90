// Stand-in for the Google Mobile Ads SDK (not served here): the click callback of a LazyAdView,
// which owns the click listener.
package ads.internal;

final class ClickCallbackAdapter implements CustomClickCallback {
    final LazyAdView lazyAdView;

    ClickCallbackAdapter(LazyAdView lazyAdView, ConstructorToken unused) {
        this.lazyAdView = lazyAdView;
    }
}
