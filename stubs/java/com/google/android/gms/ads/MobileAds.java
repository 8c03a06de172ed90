// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// SDK start-up. There is nothing to start, so completion is reported at once (on the main thread).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The SDK's status lists its adapters; this one is always empty.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
