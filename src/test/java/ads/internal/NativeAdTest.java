/*
 * Gives one FakeAd delegate to NativeAdImpl and to NativeAdWrapper and checks that each reads its
 * fields through. FakeAd supplies its images and its media view as binders, so the readers must
 * turn them back into local objects: the image list drops its entry that is not a binder, the
 * media view unwraps to the same Object, and the icon's drawable is the same instance as the
 * test's own.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.IBinder;

import ads.client.VideoController;
import ads.client.VideoControllerStub;
import ads.client.VideoLifecycleCallbacks;
import ads.dynamic.ObjectWrapper;
import ads.remote.RemoteObject;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * One drawable is shared by FakeAd's icon and its image, so assertSame can check that the
     * wrapper hands back this exact object.
     */
    private final ColorDrawable icon = new ColorDrawable(Color.RED);
    /**
     * A plain Object that getMediaView wraps into a RemoteObject and that the impl must return
     * unchanged.
     */
    private final Object mediaView = new Object();
    private final FakeAd ad = new FakeAd();

    @Test
    public void nativeAdImplReadsTheDelegate() {
        NativeAdImpl impl = new NativeAdImpl(ad);
        assertEquals("Cake shop", impl.getHeadline());
        // The rating comes back boxed, so 4.5 is compared as a Double.
        assertEquals(Double.valueOf(4.5), impl.getStarRating());
        assertEquals(1, impl.getImages().size()); // the entry that is not a binder is dropped
        assertNotNull(impl.getImage());
        assertSame(mediaView, impl.getMediaView());
        // The impl wraps the delegate's controller, and getDelegate must return the fake's own
        // instance.
        assertSame(ad.controller, impl.getVideoController().getDelegate());
    }

    @Test
    public void nativeAdWrapperReadsTheDelegate() {
        NativeAdWrapper wrapper = new NativeAdWrapper(ad);
        assertEquals("Order", wrapper.getCallToAction());
        assertEquals(Double.valueOf(4.5), wrapper.getStarRating());
        assertSame(icon, wrapper.getIcon().getDrawable());
        assertEquals("ad object", wrapper.getAdObject());
    }

    /** A native ad served in-process, with its images and media view as binders. */
    private final class FakeAd implements NativeAdDelegate {
        /**
         * Only setVideoLifecycleCallbacks is overridden, with an empty body; the tests check
         * nothing but the controller's identity.
         */
        final VideoController controller = new VideoControllerStub() {
            @Override
            public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}
        };

        @Override public List getImages() {
            // A raw List lets a binder and a String sit together; the String "x" is the entry the
            // reader must drop, leaving a size of 1.
            return Arrays.asList(new NativeAdImageData(icon, Uri.parse("https://example.com/i.png"), 1, 64, 64).asBinder(), "x");
        }
        @Override public String getHeadline() { return "Cake shop"; }
        @Override public String getBody() { return "Fresh cakes"; }
        @Override public String getCallToAction() { return "Order"; }
        @Override public double getStarRating() { return 4.5; }
        @Override public String getStore() { return null; }
        @Override public String getPrice() { return null; }
        /**
         * The icon is given as an image object rather than a binder, built anew on each call
         * around the shared drawable.
         */
        @Override public NativeImageDelegate getIcon() { return new NativeAdImageData(icon, null, 1, 64, 64); }
        @Override public String getAdvertiser() { return null; }
        @Override public RemoteObject getMediaView() {
            // The Object is wrapped with ObjectWrapper and exposed as a RemoteObject over its
            // binder, the form the impl has to unwrap.
            return RemoteObject.Stub.asInterface(ObjectWrapper.wrap(mediaView).asBinder());
        }
        @Override public VideoController getVideoController() { return controller; }
        /**
         * This getter and the null-returning ones after it cover parts of the ad that these tests
         * do not assert.
         */
        @Override public List getCustomImages() { return null; }
        @Override public RemoteObject getAdChoicesContent() { return null; }
        @Override public NativeAdLogoSource getLogo() { return null; }
        @Override public List getMuteThisAdReasons() { return null; }
        @Override public AdChoicesInfoDelegate getAdChoicesInfo() { return null; }
        @Override public Object getAdObject() { return "ad object"; }
        @Override public IBinder asBinder() { return null; }
    }
}
