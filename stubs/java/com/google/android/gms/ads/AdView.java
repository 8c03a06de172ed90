// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// a banner slot that layouts hold. It stays empty: every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The failure goes to the listener set when it arrives, so callers may set it after this. */
    public void loadAd(AdRequest request) {
        new AdLoadRelay() {
            @Override
            protected void onFailed(LoadAdError error) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        }.load();
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }
}
