/*
 * Checks that calls made through AdClickListenerProxy and VideoControllerProxy reach the stub
 * behind the binder they wrap, all within one process under Robolectric. A counter shows that the
 * click arrived, while the Controller stub records the mute flag and the callbacks so the test can
 * read them both directly and back through the proxy.
 */
package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderCallsTest {

    @Test
    public void proxyCallsReachTheStubInProcess() throws RemoteException {
        // A one-element array lets the anonymous class raise the count, since a captured local
        // must be effectively final.
        int[] clicks = {0};
        AdClickListenerStub clickListener = new AdClickListenerStub() {
            @Override
            public void onAdClicked() {
                clicks[0]++;
            }
        };
        // The proxy is given only the stub's binder, so a count of 1 shows the call crossed that
        // binder and reached the stub.
        new AdClickListenerProxy(clickListener.asBinder()).onAdClicked();
        assertEquals(1, clicks[0]);

        Controller controller = new Controller();
        // For a stub in this process, asInterface returns the stub itself rather than a new proxy.
        assertSame(controller, VideoControllerStub.asInterface(controller));
        // The proxy is built directly so the calls below go through it instead of taking the local
        // shortcut shown above.
        VideoController proxy = new VideoControllerProxy(controller);
        proxy.mute(true);
        assertTrue(controller.muted);
        assertTrue(proxy.isMuted());
        // A delta of 0 requires the float to come back exactly as 16f / 9.
        assertEquals(16f / 9, proxy.getAspectRatio(), 0f);
        Callbacks callbacks = new Callbacks();
        proxy.setVideoLifecycleCallbacks(callbacks);
        // The same instance arrives because the callbacks object is a local binder whose interface
        // resolves to itself.
        assertSame(callbacks, controller.callbacks);
        assertSame(callbacks, proxy.getVideoLifecycleCallbacks());
    }

    /** A video controller whose state the proxy's calls change. */
    private static final class Controller extends VideoControllerStub {
        boolean muted;
        VideoLifecycleCallbacks callbacks;

        @Override
        public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
            return callbacks;
        }

        @Override
        public void mute(boolean muted) {
            this.muted = muted;
        }

        @Override
        public boolean isMuted() {
            return muted;
        }

        @Override
        public float getAspectRatio() {
            return 16f / 9;
        }
    }

    private static final class Callbacks extends Binder implements VideoLifecycleCallbacks {
        Callbacks() {
            // Attaching this object under the descriptor lets an interface lookup on this binder
            // return the object itself, which keeps it the same instance on both ends.
            attachInterface(this, "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
