// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// a full-screen ad. load() always fails through the lite client, so no instance is ever made.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadRelay;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        new AdLoadRelay() {
            @Override
            protected void onFailed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }.load();
    }

    public abstract void show(Activity activity);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
