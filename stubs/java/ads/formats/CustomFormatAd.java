// Stand-in for the Google Mobile Ads SDK (not served here): a custom-format native ad and its
// listeners.
package ads.formats;

public interface CustomFormatAd {
    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(CustomFormatAd ad);
    }

    /** Told of clicks on a custom-format ad (type only). */
    interface OnCustomClickListener {}
}
