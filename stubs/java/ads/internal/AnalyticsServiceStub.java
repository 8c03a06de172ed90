// Stand-in for the Google Mobile Ads SDK (not served here): the analytics service that the ad
// service calls; AnalyticsDelegate serves it.
package ads.internal;

import android.os.Bundle;

import ads.remote.RemoteObject;

import java.util.List;
import java.util.Map;

public abstract class AnalyticsServiceStub {
    public abstract void setUserId(String userId);
    public abstract void setDefaultEventParameters(Bundle parameters);
    public abstract void logEvent(String origin, String name, Bundle parameters);
    public abstract void logEventWithOrigin(String origin, String name, Bundle parameters);
    public abstract long getTimestamp();
    public abstract String getAppInstanceId();
    public abstract String getGmpAppId();
    public abstract String getAppId();
    public abstract String getCurrentScreenName();
    public abstract String getCurrentScreenClass();
    /** The screen is an Activity, wrapped. */
    public abstract void setCurrentScreen(RemoteObject screen, String screenName, String screenClass);
    public abstract Map getUserProperties(String origin, String prefix, boolean includeInternal);
    public abstract void setMinimumSessionDuration(String duration);
    /** The value is wrapped. */
    public abstract void setUserProperty(String origin, String name, RemoteObject value);
    public abstract List getConditionalUserProperties(String origin, String prefix);
    public abstract int getMaxUserProperties(String origin);
    public abstract void setConditionalUserProperty(Bundle property);
    public abstract Bundle performAction(Bundle action);
    public abstract void setConsent(Bundle consent);
}
