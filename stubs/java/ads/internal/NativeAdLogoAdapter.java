// Stand-in for the Google Mobile Ads SDK (not served here): a native ad logo on the client side.
package ads.internal;

import ads.formats.AdLogo;

final class NativeAdLogoAdapter extends AdLogo {
    final NativeAdLogoSource logo;

    NativeAdLogoAdapter(NativeAdLogoSource logo) {
        this.logo = logo;
    }
}
