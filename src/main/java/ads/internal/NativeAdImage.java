/*
 * Reads a remote image delegate once at construction and keeps its drawable, URI and scale. Each
 * value is fetched in its own try block, so one failed call does not stop the others.
 */
package ads.internal;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import ads.dynamic.IObjectWrapper;
import ads.dynamic.ObjectWrapper;

public final class NativeAdImage extends com.google.android.gms.ads.nativead.NativeAd.Image {
  private final double scale;
  private final Uri uri;
  private final Drawable drawable;
  private final NativeImageDelegate imageDelegate;

  public NativeAdImage(NativeImageDelegate imageDelegate) {
    Drawable loadedDrawable;
    Uri resolvedUri;
    double resolvedScale;

    this.imageDelegate = imageDelegate;
    try {
      IObjectWrapper imageWrapper = this.imageDelegate.getImageWrapper();
      // A null wrapper or a failed call leaves the drawable null; otherwise the unwrapped object
      // is cast to Drawable.
      loadedDrawable = (imageWrapper != null) ?
          (Drawable) ObjectWrapper.unwrap(imageWrapper) : null;
    } catch (RemoteException e) {
      AdLog.error("", e);
      loadedDrawable = null;
    }
    this.drawable = loadedDrawable;

    try {
      resolvedUri = this.imageDelegate.getUri();
    } catch (RemoteException e) {
      AdLog.error("", e);
      resolvedUri = null;
    }
    this.uri = resolvedUri;

    try {
      resolvedScale = this.imageDelegate.getScale();
    } catch (RemoteException e) {
      AdLog.error("", e);
      // A failed read falls back to a scale of 1.0, whereas failures for the drawable and the URI
      // give null.
      resolvedScale = 1.0d;
    }
    this.scale = resolvedScale;

    try {
      this.imageDelegate.getWidth();
    } catch (RemoteException e) {
      AdLog.error("", e);
    }

    try {
      this.imageDelegate.getHeight();
    } catch (RemoteException e) {
      AdLog.error("", e);
    }
  }

  @Override
  public final Drawable getDrawable() {
    // Returns the drawable captured at construction, so later changes on the delegate are not
    // seen.
    return drawable;
  }
}
