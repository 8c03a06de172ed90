// Stand-in for the Google Mobile Ads SDK (not served here): the app event listener that the ad
// service calls.
package ads.client;

public abstract class AppEventListenerStub {
    public abstract void onAppEvent(String name, String info);
}
