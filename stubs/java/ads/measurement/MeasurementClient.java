// Stand-in for the Google Mobile Ads SDK (not served here): the analytics client that
// AnalyticsDelegate forwards to.
package ads.measurement;

import android.app.Activity;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementClient {
    void setUserId(String userId);
    void setDefaultEventParameters(Bundle parameters);
    void logEvent(String origin, String name, Bundle parameters);
    void logEventWithOrigin(String origin, String name, Bundle parameters);
    long getTimestamp();
    String getAppInstanceId();
    String getGmpAppId();
    String getAppId();
    String getCurrentScreenName();
    String getCurrentScreenClass();
    void setCurrentScreen(Activity activity, String screenName, String screenClass);
    Map getUserProperties(String origin, String prefix, boolean includeInternal);
    void setMinimumSessionDuration(String duration);
    void setUserProperty(String origin, String name, Object value);
    List getConditionalUserProperties(String origin, String prefix);
    int getMaxUserProperties(String origin);
    void setConditionalUserProperty(Bundle property);
    Bundle performAction(Bundle action);
    void setConsent(Bundle consent);
}
