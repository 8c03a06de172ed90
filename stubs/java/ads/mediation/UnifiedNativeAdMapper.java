// Stand-in for the Google Mobile Ads SDK (not served here): a mediation adapter's native ad, which
// NativeAdViewDelegate serves.
package ads.mediation;

import android.os.Bundle;
import android.view.View;

import ads.common.VideoControllerHolder;
import ads.formats.NativeImage;

import java.util.List;
import java.util.Map;

public abstract class UnifiedNativeAdMapper {
    public abstract void trackView(View view);
    public abstract void untrackView(View view);
    public abstract boolean hasVideoContent();
    public abstract boolean hasVideoPlayer();
    public abstract Double getStarRating();
    public abstract float getAspectRatio();
    public abstract Bundle getExtras();
    public abstract float getDurationScale();
    public abstract float getCurrentTime();
    public abstract NativeImage getImage();
    public abstract View getAdChoicesContent();
    public abstract VideoControllerHolder getVideoController();
    public abstract Object getMediaView();
    public abstract void updateClickHandling(View view, Map<String, View> clickable, Map<String, View> impressionable);
    public abstract View getIconView();
    public abstract List getNativeImages();
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract String getAdvertiser();
    public abstract String getStore();
    public abstract String getPrice();
    public abstract void recordImpression();
}
