package ads.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the AdChoices text and images once, at construction time.
 */
public final class NativeAdHeader extends com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo {

  private String headline;
  private final List images = new ArrayList();

  public NativeAdHeader(AdChoicesInfoDelegate nativeAdContent) {
    // A failed remote call leaves an empty headline rather than null.
    try {
      this.headline = nativeAdContent.getText();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      this.headline = "";
    }

    try {
      for (Object image : nativeAdContent.getImages()) {
        NativeImageDelegate imageStub = null;
        // Entries that are not binders are skipped. If the call fails partway, the images read
        // before the failure are kept.
        if (image instanceof IBinder) {
          imageStub = NativeImageStub.asInterface((IBinder) image);
        }
        if (imageStub != null) {
          images.add(new NativeAdImage(imageStub));
        }
      }
    } catch (RemoteException e) {
      AdLogger.error("", e);
    }
  }
}
