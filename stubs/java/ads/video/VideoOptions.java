// Stand-in for the Google Mobile Ads SDK (not served here): the video options of a native ad
// request.
package ads.video;

import ads.client.VideoOptionsParcel;

public final class VideoOptions {
    public final VideoOptionsParcel options;

    public VideoOptions(VideoOptionsParcel options) {
        this.options = options;
    }
}
