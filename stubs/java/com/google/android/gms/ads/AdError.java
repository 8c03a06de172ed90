// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// an error reported to ad callbacks, with its code and message.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError " + code + ": " + message;
    }
}
