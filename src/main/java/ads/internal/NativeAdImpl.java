/*
 * Adapts a NativeAdDelegate into a BaseNativeAd. Images, custom images, icon and logo are fetched
 * once in the constructor and cached. Text fields, star rating, media view and video controller
 * are fetched from the delegate on each getter call. Every remote failure is logged and turned
 * into an empty or null result instead of an exception.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ads.client.CustomImage;
import ads.client.CustomImageSource;
import ads.client.CustomImageSourceStub;
import ads.common.VideoControllerHolder;
import ads.formats.AdImage;
import ads.formats.AdLogo;
import ads.formats.BaseNativeAd;
import ads.remote.RemoteObject;
import ads.remote.RemoteObjectWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class NativeAdImpl extends BaseNativeAd {
    /**
     * Filled only in the constructor. Binders the delegate returns that cannot be turned into
     * images are left out.
     */
    private final List images = new ArrayList();
    private final NativeAdDelegate delegate;
    private final AdLogo logo;
    /**
     * Null when the delegate has no icon or the remote call failed.
     */
    private final NativeAdImageAdapter icon;
    /**
     * One holder for the life of this ad; getVideoController attaches the delegate's controller to
     * it.
     */
    private final VideoControllerHolder videoController = new VideoControllerHolder();
    /**
     * Custom images built from the IBinder entries of getCustomImages.
     */
    private final List customImages = new ArrayList();

    /**
     * Each of the four fetches has its own try block, so a failure in one still lets the others
     * run. For example, if getImages throws, images stays empty but the icon and logo are still
     * loaded.
     */
    public NativeAdImpl(NativeAdDelegate delegate) {
        this.delegate = delegate;
        NativeAdLogoAdapter logo = null;
        NativeAdImageAdapter icon;
        try {
            List imagesList = this.delegate.getImages();
            if (imagesList != null) {
                Iterator iterator = imagesList.iterator();
                while (iterator.hasNext()) {
                    Object image = iterator.next();
                    NativeImageDelegate nativeImage;
                    // Entries that are not IBinder instances are dropped without an error.
                    if (image instanceof IBinder) {
                        IBinder iBinder = (IBinder) image;
                        if (iBinder == null) {
                            nativeImage = null;
                        } else {
                            // If the binder is in this process, the local implementation is used
                            // directly; otherwise it is wrapped in a proxy.
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                            if (queryLocalInterface instanceof NativeImageDelegate) {
                                nativeImage = (NativeImageDelegate) queryLocalInterface;
                            } else {
                                nativeImage = new NativeAdImageProxy(iBinder);
                            }
                        }
                    } else {
                        nativeImage = null;
                    }
                    if (nativeImage != null) {
                        this.images.add(new NativeAdImageAdapter(nativeImage));
                    }
                }
            }
        } catch (RemoteException e) {
            // A failure part-way through the list keeps the images already added.
            AdLog.error("", e);
        }
        try {
            List customImageList = this.delegate.getCustomImages();
            if (customImageList != null) {
                Iterator iterator = customImageList.iterator();
                while (iterator.hasNext()) {
                    Object image = iterator.next();
                    CustomImageSource source;
                    if (image instanceof IBinder) {
                        // asInterface does the same local-or-proxy choice for custom image
                        // sources.
                        source = CustomImageSourceStub.asInterface((IBinder) image);
                    } else {
                        source = null;
                    }
                    if (source != null) {
                        this.customImages.add(new CustomImage(source));
                    }
                }
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
        try {
            NativeImageDelegate iconImage = this.delegate.getIcon();
            if (iconImage != null) {
                icon = new NativeAdImageAdapter(iconImage);
            } else {
                icon = null;
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
            // The final field must be assigned on every path, so failure sets it to null here.
            icon = null;
        }
        this.icon = icon;
        try {
            if (this.delegate.getLogo() != null) {
                logo = new NativeAdLogoAdapter(this.delegate.getLogo());
            } else {
                logo = null;
            }
        } catch (RemoteException e) {
            // logo keeps its initial null when the remote call fails.
            AdLog.error("", e);
        }
        this.logo = logo;
    }

    @Override
    public final String getHeadline() {
        try {
            return this.delegate.getHeadline();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final String getBody() {
        try {
            return this.delegate.getBody();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final String getCallToAction() {
        try {
            return this.delegate.getCallToAction();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final String getAdvertiser() {
        try {
            return this.delegate.getAdvertiser();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final AdImage getImage() {
        // The icon serves as the ad's single image.
        return this.icon;
    }

    @Override
    public final List getImages() {
        // Returns the internal list itself, so changes a caller makes to it are seen by this
        // object.
        return this.images;
    }

    @Override
    public final String getStore() {
        try {
            return this.delegate.getStore();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final Double getStarRating() {
        try {
            double starRating = this.delegate.getStarRating();
            // -1.0 stands for "no rating"
            if (starRating == -1.0d) {
                return null;
            }
            return Double.valueOf(starRating);
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final String getPrice() {
        try {
            return this.delegate.getPrice();
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }

    @Override
    public final VideoControllerHolder getVideoController() {
        try {
            if (this.delegate.getVideoController() != null) {
                // Attaches again on every call while the delegate has a controller. The same
                // holder is returned either way, even if nothing was ever attached.
                this.videoController.attach(this.delegate.getVideoController());
            }
        } catch (RemoteException e) {
            AdLog.error("Exception occurred while getting video controller", e);
        }
        return this.videoController;
    }

    @Override
    public final Object getMediaView() {
        try {
            RemoteObject mediaView = this.delegate.getMediaView();
            if (mediaView != null) {
                // Returns the unwrapped view object, or null when there is none or the call fails.
                return RemoteObjectWrapper.unwrap(mediaView);
            }
            return null;
        } catch (RemoteException e) {
            AdLog.error("", e);
            return null;
        }
    }
}
