// Stand-in for the Google Mobile Ads SDK (not served here): base of an ad client, which takes its
// listeners and creates the load handlers.
package ads.client;

import events.AppEventListener;
import events.RewardedAdListener;
import internal.AdImpressionListener;
import internal.AdInspectorListener;
import internal.AdLoadedListener;
import internal.AdMetadataListener;
import internal.AdapterConfig;
import internal.AdapterInfo;
import internal.AdapterRegistration;
import internal.PaidEventListener;
import internal.VideoControllerInterface;

public abstract class AdsClientBase {
    public abstract void setAppEventListener(AppEventListener listener);
    public abstract void setAdImpressionListener(AdImpressionListener listener);
    public abstract void setPaidEventListener(PaidEventListener listener);
    public abstract void setVideoController(VideoControllerInterface controller);
    public abstract void setAdListener(AdListener listener);
    public abstract void setCorrelationIdProvider(CorrelationIdProviderProxy provider);
    public abstract void setRewardedAdListener(RewardedAdListener listener);
    public abstract void setAdInspectorListener(AdInspectorListener listener);
    public abstract void setAdMetadataListener(AdMetadataListener listener);
    public abstract void registerAdapter(String adapterClassName, AdapterInfo info, AdapterRegistration registration);
    public abstract void initializeAdapters(AdapterConfig config, AdSizeParcel adSize);
    public abstract void setAdLoadedListener(AdLoadedListener listener);
    public abstract AdCallback createLoadHandler();
}
