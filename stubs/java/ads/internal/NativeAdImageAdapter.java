// Stand-in for the Google Mobile Ads SDK (not served here): a native ad image on the client side of
// the older native ad API.
package ads.internal;

import ads.formats.AdImage;

final class NativeAdImageAdapter extends AdImage {
    final NativeImageDelegate image;

    NativeAdImageAdapter(NativeImageDelegate image) {
        this.image = image;
    }
}
