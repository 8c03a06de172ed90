/*
 * Exposes an app-side UnifiedNativeAdMapper through the NativeAdMapperStub interface. Incoming
 * IObjectWrapper arguments are unwrapped into Views or maps before they reach the mapper, and
 * outgoing views are wrapped. Images are copied into NativeAdImageData. A missing value becomes
 * the interface's sentinel, such as -1.0 for no star rating, which NativeAdWrapper.getStarRating
 * turns back into null.
 */
package ads.internal;

import android.os.Bundle;
import android.view.View;

import ads.client.VideoControllerDelegate;
import ads.dynamic.IObjectWrapper;
import ads.dynamic.ObjectWrapper;
import ads.formats.NativeImage;
import ads.mediation.UnifiedNativeAdMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class NativeAdViewDelegate extends NativeAdMapperStub {
  private final UnifiedNativeAdMapper delegate;

  public NativeAdViewDelegate(UnifiedNativeAdMapper delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void trackView(IObjectWrapper view) {
    // The wrapper must hold a View, which is unwrapped before the mapper sees it.
    this.delegate.trackView((View) ObjectWrapper.unwrap(view));
  }

  @Override
  public final boolean hasVideoContent() {
    return this.delegate.hasVideoContent();
  }

  @Override
  public final void untrackView(IObjectWrapper view) {
    this.delegate.untrackView((View) ObjectWrapper.unwrap(view));
  }

  @Override
  public final boolean hasVideoPlayer() {
    return this.delegate.hasVideoPlayer();
  }

  @Override
  public final double getStarRating() {
    // The mapper is asked twice. A null rating becomes -1.0, so a real rating of exactly -1.0
    // cannot be told apart from none.
    return (this.delegate.getStarRating() != null) ? this.delegate.getStarRating() : -1.0d;
  }

  @Override
  public final float getAspectRatio() {
    return this.delegate.getAspectRatio();
  }

  @Override
  public final Bundle getExtras() {
    return this.delegate.getExtras();
  }

  @Override
  public final float getDurationScale() {
    return this.delegate.getDurationScale();
  }

  @Override
  public final float getCurrentTime() {
    return this.delegate.getCurrentTime();
  }

  @Override
  public final NativeImageDelegate getImages() {
    // Only the mapper's single main image is returned, copied into a NativeAdImageData, or null
    // when there is none.
    NativeImage image = this.delegate.getImage();
    if (image != null)
      return new NativeAdImageData(
          image.getDrawable(), image.getUri(), image.getScale(), image.getWidth(), image.getHeight());
    return null;
  }

  @Override
  public final IObjectWrapper getAdChoicesContent() {
    View view = this.delegate.getAdChoicesContent();
    // A null view stays null rather than being wrapped.
    if (view == null) return null;
    return ObjectWrapper.wrap(view);
  }

  @Override
  public final VideoControllerDelegate getVideoController() {
    // Returns the delegate behind the mapper's video controller, or null when there is no
    // controller.
    return (this.delegate.getVideoController() != null)
        ? this.delegate.getVideoController().getDelegate()
        : null;
  }

  @Override
  public final IObjectWrapper getMediaView() {
    Object obj = this.delegate.getMediaView();
    if (obj == null) return null;
    return ObjectWrapper.wrap(obj);
  }

  @Override
  public final void updateClickHandling(
      IObjectWrapper nativeView, IObjectWrapper clickConfig, IObjectWrapper impressionConfig) {
    // The unchecked casts require both wrapped objects to be HashMaps from String to View, and the
    // native view is unwrapped as a View.
    HashMap<String, View> clickable =
        (HashMap<String, View>) ObjectWrapper.unwrap(clickConfig);
    HashMap<String, View> impressionable =
        (HashMap<String, View>) ObjectWrapper.unwrap(impressionConfig);
    this.delegate.updateClickHandling(
        (View) ObjectWrapper.unwrap(nativeView), clickable, impressionable);
  }

  @Override
  public final IObjectWrapper getIconView() {
    View view = this.delegate.getIconView();
    if (view == null) return null;
    return ObjectWrapper.wrap(view);
  }

  @Override
  public final List getNativeImages() {
    List images = this.delegate.getNativeImages();
    List cvtImages = new ArrayList();
    // A null list from the mapper gives an empty list; otherwise each NativeImage is copied by
    // value into a NativeAdImageData.
    if (images != null)
      for (NativeImage image : (List<NativeImage>) images)
        cvtImages.add(new NativeAdImageData(
            image.getDrawable(), image.getUri(), image.getScale(),
            image.getWidth(), image.getHeight()));
    return cvtImages;
  }

  @Override
  public final String getHeadline() {
    return this.delegate.getHeadline();
  }

  @Override
  public final String getBody() {
    return this.delegate.getBody();
  }

  @Override
  public final String getCallToAction() {
    return this.delegate.getCallToAction();
  }

  @Override
  public final void recordImpression() {
    this.delegate.recordImpression();
  }

  @Override
  public final String getAdvertiser() {
    return this.delegate.getAdvertiser();
  }

  @Override
  public final String getStore() {
    return this.delegate.getStore();
  }

  @Override
  public final String getPrice() {
    return this.delegate.getPrice();
  }
}
