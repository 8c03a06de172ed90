// Stand-in for the Google Mobile Ads SDK (not served here): the native ad options of a request.
package ads.internal;

import ads.client.VideoOptionsParcel;
import ads.formats.NativeAdOptions.Builder;
import ads.video.VideoOptions;

/** The options as sent; version tells how many of the fields the sender knew. */
public final class NativeAdOptionsParcel {
    public int version;
    public boolean returnUrlsForImageAssets;
    public int imageOrientation;
    public boolean requestMultipleImages;
    public int adChoicesPlacement;
    public VideoOptionsParcel videoOptions;
    public boolean customMuteThisAdRequested;
    public int mediaAspectRatio;

    /** The options as the newer native ad API takes them; null for no options. */
    static ads.nativead.NativeAdOptions toNativeAdOptions(NativeAdOptionsParcel options) {
        if (options == null) {
            return null;
        }
        Builder builder = new Builder()
                .setReturnUrlsForImageAssets(options.returnUrlsForImageAssets)
                .setImageOrientation(options.imageOrientation)
                .setRequestMultipleImages(options.requestMultipleImages)
                .setAdChoicesPlacement(options.adChoicesPlacement)
                .setRequestCustomMuteThisAd(options.customMuteThisAdRequested)
                .setMediaAspectRatio(options.mediaAspectRatio);
        if (options.videoOptions != null) {
            builder.setVideoOptions(new VideoOptions(options.videoOptions));
        }
        return new ads.nativead.NativeAdOptions(builder);
    }
}
