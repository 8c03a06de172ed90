// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// the banner and native-ad load listener; callers override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
