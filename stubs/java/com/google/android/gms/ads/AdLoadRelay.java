// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// runs one load through the app's lite ads client (ads.client.AdsClientStub).
package com.google.android.gms.ads;

import android.os.IBinder;

import ads.client.AdsClientStub;

/**
 * One ad load through the lite client, which never loads an ad: it posts the failure to the main
 * thread, where its code reaches {@link #onFailed} as a LoadAdError.
 */
public abstract class AdLoadRelay implements ads.client.AdListener {

    protected abstract void onFailed(LoadAdError error);

    public final void load() {
        AdsClientStub client = new AdsClientStub();
        client.setAdListener(this);
        client.createLoadHandler().loadAd(new ads.client.AdRequest());
    }

    @Override
    public final void onAdFailedToLoad(int code) {
        onFailed(new LoadAdError(code, "No ad: the lite ads client needs Google Play services"));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
