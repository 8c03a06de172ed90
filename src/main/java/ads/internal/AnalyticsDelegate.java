/*
 * Forwards each analytics service call straight to a MeasurementClient and returns its result
 * unchanged. Only setCurrentScreen and setUserProperty do work of their own. Both unwrap a
 * RemoteObject argument into a local object before forwarding. Both pass null through when that
 * argument is null. The client is the only state held.
 */
package ads.internal;

import android.app.Activity;
import android.os.Bundle;

import ads.measurement.MeasurementClient;
import ads.remote.RemoteObject;
import ads.remote.RemoteObjectWrapper;

import java.util.List;
import java.util.Map;

public final class AnalyticsDelegate extends AnalyticsServiceStub {
    /**
     * Target of every forwarded call. It is set once in the constructor and never replaced.
     */
    private final MeasurementClient delegate;

    /**
     * Package-private, so only code in ads.internal can build this bridge around a client.
     */
    AnalyticsDelegate(MeasurementClient client) {
        this.delegate = client;
    }

    @Override
    public final void setUserId(String userId) {
        this.delegate.setUserId(userId);
    }

    @Override
    public final void setDefaultEventParameters(Bundle bundle) {
        this.delegate.setDefaultEventParameters(bundle);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle bundle) {
        this.delegate.logEvent(origin, name, bundle);
    }

    @Override
    public final void logEventWithOrigin(String origin, String name, Bundle bundle) {
        this.delegate.logEventWithOrigin(origin, name, bundle);
    }

    @Override
    public final long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override
    public final String getAppInstanceId() {
        return this.delegate.getAppInstanceId();
    }

    @Override
    public final String getGmpAppId() {
        return this.delegate.getGmpAppId();
    }

    @Override
    public final String getAppId() {
        return this.delegate.getAppId();
    }

    @Override
    public final String getCurrentScreenName() {
        return this.delegate.getCurrentScreenName();
    }

    @Override
    public final String getCurrentScreenClass() {
        return this.delegate.getCurrentScreenClass();
    }

    /**
     * The screen object is expected to wrap an Activity.
     */
    @Override
    public final void setCurrentScreen(RemoteObject screenObject, String screenName, String screenClass) {
        Activity activity;
        if (screenObject != null) {
            // The cast throws ClassCastException if the wrapped object is of another type. Only
            // non-null wrappers reach unwrap.
            activity = (Activity) RemoteObjectWrapper.unwrap(screenObject);
        } else {
            // A null wrapper becomes a null activity and is still forwarded to the client,
            // together with the screen name and class.
            activity = null;
        }
        this.delegate.setCurrentScreen(activity, screenName, screenClass);
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return this.delegate.getUserProperties(origin, prefix, includeInternal);
    }

    @Override
    public final void setMinimumSessionDuration(String duration) {
        this.delegate.setMinimumSessionDuration(duration);
    }

    /**
     * The property value arrives wrapped as a RemoteObject.
     */
    @Override
    public final void setUserProperty(String origin, String name, RemoteObject valueObject) {
        Object value;
        if (valueObject != null) {
            // Unwrapped with no cast, so any object type reaches the client as the value.
            value = RemoteObjectWrapper.unwrap(valueObject);
        } else {
            // A null wrapper forwards null as the value rather than skipping the call.
            value = null;
        }
        this.delegate.setUserProperty(origin, name, value);
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix) {
        return this.delegate.getConditionalUserProperties(origin, prefix);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return this.delegate.getMaxUserProperties(origin);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        this.delegate.setConditionalUserProperty(bundle);
    }

    /**
     * Returns the client's Bundle for the action bundle as is, without copying or checking it.
     */
    @Override
    public final Bundle performAction(Bundle bundle) {
        return this.delegate.performAction(bundle);
    }

    @Override
    public final void setConsent(Bundle bundle) {
        this.delegate.setConsent(bundle);
    }
}
