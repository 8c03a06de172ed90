// Stand-in for the Google Mobile Ads SDK (not served here): the native ad view delegate that
// AdsClientService creates (type only).
package internal;

public interface NativeAdViewDelegate {}
