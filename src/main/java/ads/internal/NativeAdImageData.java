/*
 * Local image implementation that serves values fixed at construction through the NativeImageStub
 * binder interface; NativeAdViewDelegate builds it from a mapper's NativeImage.
 */
package ads.internal;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import ads.dynamic.IObjectWrapper;
import ads.dynamic.ObjectWrapper;

public final class NativeAdImageData extends NativeImageStub {
  private final Drawable drawable;
  private final int width;
  private final int height;
  private final double scale;
  private final Uri uri;

  public NativeAdImageData(Drawable drawable, Uri uri, double scale, int width, int height) {
    this.drawable = drawable;
    this.uri = uri;
    this.scale = scale;
    this.width = width;
    this.height = height;
  }

  @Override
  public final double getScale() {
    return scale;
  }

  @Override
  public final int getHeight() {
    return height;
  }

  @Override
  public final Uri getUri() {
    return uri;
  }

  @Override
  public final IObjectWrapper getImageWrapper() {
    // The drawable is wrapped on each call, the reverse of the unwrap done in NativeAdImage.
    return ObjectWrapper.wrap(drawable);
  }

  @Override
  public final int getWidth() {
    return width;
  }
}
