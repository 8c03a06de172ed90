// Stand-in for the Google Mobile Ads SDK (not served here): the listener of an ad's app events.
package ads.events;

public interface AppEventHandler {
    void onAppEvent(String name, String info);
}
