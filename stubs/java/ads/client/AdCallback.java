// Stand-in for the Google Mobile Ads SDK (not served here): what an ad client's load handler does.
package ads.client;

public interface AdCallback {
    void loadAd(AdRequest request);
}
