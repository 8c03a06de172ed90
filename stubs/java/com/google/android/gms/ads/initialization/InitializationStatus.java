// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt):
// the status handed to the initialization listener (no adapters, so it holds nothing).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
