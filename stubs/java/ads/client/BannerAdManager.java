// Stand-in for the Google Mobile Ads SDK (not served here): the banner ad manager that
// AdsClientService creates (type only).
package ads.client;

public interface BannerAdManager {}
