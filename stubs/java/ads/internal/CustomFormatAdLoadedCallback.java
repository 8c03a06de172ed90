// Stand-in for the Google Mobile Ads SDK (not served here): the callback that the ad service tells
// of a loaded custom-format ad.
package ads.internal;

public interface CustomFormatAdLoadedCallback {
    void handleEvent(CustomFormatAdDelegate ad);
}
