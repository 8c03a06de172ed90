// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// an ad request, which carries nothing because no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
