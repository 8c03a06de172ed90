// Stand-in for the Google Mobile Ads SDK (not served here): the listener that the ad service tells
// of a loaded native ad.
package ads.internal;

public abstract class NativeAdLoadedListenerStub {
    public abstract void onNativeAdLoaded(NativeAdDelegate ad);
}
