// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// the native-ad loader. No native ad ever loads, so only its ad listener is called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final AdListener adListener;

    AdLoader(AdListener adListener) {
        this.adListener = adListener;
    }

    /** One load through the lite client stands for the whole batch: its failure is reported once. */
    public void loadAds(AdRequest request, int count) {
        new AdLoadRelay() {
            // The SDK loads up to count native ads; here count is ignored.
            @Override
            protected void onFailed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        }.load();
    }

    public static class Builder {
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        /** The listener would receive loaded ads; none ever loads, so it is not kept. */
        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adListener);
        }
    }
}
