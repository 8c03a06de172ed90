// Stand-in for the Google Mobile Ads SDK (not served here): the public video controller, which
// holds the binder controller of an ad.
package ads.common;

import ads.client.VideoController;
import ads.client.VideoControllerDelegate;

public final class VideoControllerHolder {
    private VideoController controller;

    public void attach(VideoController controller) {
        this.controller = controller;
    }

    public VideoControllerDelegate getDelegate() {
        return controller;
    }
}
