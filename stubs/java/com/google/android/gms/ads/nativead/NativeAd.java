// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// a native ad's assets. ads/internal's NativeAdWrapper, NativeAdImage and NativeAdHeader
// extend NativeAd, NativeAd.Image and NativeAd.AdChoicesInfo.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract String getPrice();

    public abstract String getStore();

    public abstract Double getStarRating();

    public abstract Image getIcon();

    /** Releases the ad; the stand-in holds nothing to release. */
    public void destroy() {
    }

    /** The SDK-side object behind this ad. */
    protected abstract Object getAdObject();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public abstract static class AdChoicesInfo {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
