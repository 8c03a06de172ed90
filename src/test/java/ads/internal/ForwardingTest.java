/*
 * Checks three forwarding classes against recording fakes: each call received is appended to calls
 * as a string, and each test compares that list with the expected order. MediationFailureRelay
 * turns one AdLoadError into three callback forms, AnalyticsDelegate passes calls on to a
 * MeasurementClient with a wrapped value unwrapped, and an AppInstallListenerStub is returned as
 * itself from its own binder.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ads.client.AdRequestInfo;
import ads.common.AdLoadError;
import ads.dynamic.ObjectWrapper;
import ads.measurement.MeasurementClient;
import ads.remote.RemoteObject;
import android.os.Parcel;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForwardingTest {
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void mediationFailureRelayPassesTheErrorOnInEveryForm() {
        MediationAdCallback callback = new MediationAdCallback() {
            @Override
            public void onAdFailedToLoadWithError(AdRequestInfo error) {
                calls.add(error.code + " " + error.message + " " + error.domain);
            }

            @Override
            public void onAdFailedToLoadWithMessage(int errorCode, String message) {
                calls.add(errorCode + " " + message);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                calls.add(String.valueOf(errorCode));
            }
        };
        // The host wraps a plain Object; only how the callback reacts to the failure is checked
        // here.
        new MediationFailureRelay(new MediationAdapterHost(new Object()), callback)
                .onFailure(new AdLoadError(3, "No fill", "com.google.android.gms.ads"));
        // The order is the error object first, then the code with its message, then the code
        // alone; only the first form carries the domain.
        assertEquals(Arrays.asList("3 No fill com.google.android.gms.ads", "3 No fill", "3"), calls);
    }

    @Test
    public void analyticsDelegateForwardsToTheMeasurementClientUnwrapped() {
        // A dynamic proxy stands in for the client and records each method name with its
        // arguments; a long return type gets 42 and anything else gets null.
        MeasurementClient client = (MeasurementClient) Proxy.newProxyInstance(
                MeasurementClient.class.getClassLoader(), new Class<?>[] {MeasurementClient.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.toString(args));
                    return method.getReturnType() == long.class ? 42L : null;
                });
        AnalyticsDelegate delegate = new AnalyticsDelegate(client);
        delegate.setUserId("user");
        // "dark" is wrapped and exposed as a RemoteObject, so the recorded "dark" shows the
        // delegate unwrapped it before passing it on.
        delegate.setUserProperty("app", "theme", RemoteObject.Stub.asInterface(ObjectWrapper.wrap("dark").asBinder()));
        assertEquals(42L, delegate.getTimestamp());
        // getTimestamp takes no arguments, so args is null and Arrays.toString gives "null", hence
        // "getTimestampnull".
        assertEquals(Arrays.asList("setUserId[user]", "setUserProperty[app, theme, dark]", "getTimestampnull"), calls);
    }

    @Test
    public void appInstallListenerStubIsFoundInItsOwnProcess() {
        AppInstallListenerStub listener = new AppInstallListenerStub() {
            @Override
            protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                // No transaction is handled, since the test needs only the local interface lookup.
                return false;
            }
        };
        // Getting the same object back shows that the lookup finds the stub in this process
        // instead of building a proxy.
        assertSame(listener, AppInstallListenerStub.asInterface(listener.asBinder()));
    }
}
