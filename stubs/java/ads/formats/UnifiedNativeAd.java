// Stand-in for the Google Mobile Ads SDK (not served here): a loaded native ad as its listener
// receives it; BaseNativeAd declares its assets.
package ads.formats;

public abstract class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
