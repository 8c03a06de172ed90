// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of video
// lifecycle callbacks.
package ads.client;

import android.os.IBinder;

import internal.BinderProxy;

public final class VideoLifecycleCallbacksProxy extends BinderProxy implements VideoLifecycleCallbacks {
    static final String DESCRIPTOR = "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks";

    public VideoLifecycleCallbacksProxy(IBinder remote) {
        super(remote, DESCRIPTOR);
    }
}
