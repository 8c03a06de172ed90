// Stand-in for the Google Mobile Ads SDK (not served here): the assets of a native ad.
package ads.formats;

import ads.common.VideoControllerHolder;

import java.util.List;

public abstract class BaseNativeAd extends UnifiedNativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract AdImage getImage();
    public abstract List getImages();
    public abstract String getStore();
    public abstract Double getStarRating();
    public abstract String getPrice();
    public abstract VideoControllerHolder getVideoController();
    public abstract Object getMediaView();
}
