/*
 * Relays each app event from the listener stub to an AppEventHandler. The event name and info
 * strings pass through unchanged.
 */
package ads.internal;

import ads.client.AppEventListenerStub;
import ads.events.AppEventHandler;

public final class AppEventBridge extends AppEventListenerStub {
    private final AppEventHandler listener;

    public AppEventBridge(AppEventHandler appEventListener) {
        this.listener = appEventListener;
    }

    @Override
    public final void onAppEvent(String name, String info) {
        this.listener.onAppEvent(name, info);
    }
}
