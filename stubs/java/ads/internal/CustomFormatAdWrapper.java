// Stand-in for the Google Mobile Ads SDK (not served here): a loaded custom-format ad on the client
// side.
package ads.internal;

import ads.formats.CustomFormatAd;

final class CustomFormatAdWrapper implements CustomFormatAd {
    final CustomFormatAdDelegate delegate;

    CustomFormatAdWrapper(CustomFormatAdDelegate delegate) {
        this.delegate = delegate;
    }
}
