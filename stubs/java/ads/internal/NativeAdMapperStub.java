// Stand-in for the Google Mobile Ads SDK (not served here): the native ad mapper that the ad
// service calls; NativeAdViewDelegate serves it.
package ads.internal;

import android.os.Bundle;

import ads.client.VideoControllerDelegate;
import ads.dynamic.IObjectWrapper;

import java.util.List;

/** Views and maps cross as wrapped objects. */
public abstract class NativeAdMapperStub {
    public abstract void trackView(IObjectWrapper view);
    public abstract void untrackView(IObjectWrapper view);
    public abstract boolean hasVideoContent();
    public abstract boolean hasVideoPlayer();
    /** -1 when the ad has no rating. */
    public abstract double getStarRating();
    public abstract float getAspectRatio();
    public abstract Bundle getExtras();
    public abstract float getDurationScale();
    public abstract float getCurrentTime();
    public abstract NativeImageDelegate getImages();
    public abstract IObjectWrapper getAdChoicesContent();
    public abstract VideoControllerDelegate getVideoController();
    public abstract IObjectWrapper getMediaView();
    public abstract void updateClickHandling(IObjectWrapper view, IObjectWrapper clickable, IObjectWrapper impressionable);
    public abstract IObjectWrapper getIconView();
    public abstract List getNativeImages();
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract void recordImpression();
    public abstract String getAdvertiser();
    public abstract String getStore();
    public abstract String getPrice();
}
