/*
 * Builds AdChoices info from a remote delegate by copying its text and converting each image
 * binder into a NativeAdImage.
 */
package ads.internal;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdHeader extends com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo {

  private String text;
  private final List images = new ArrayList();

  public NativeAdHeader(AdChoicesInfoDelegate adChoicesInfo) {
    // A failed remote call leaves the text empty rather than null.
    try {
      this.text = adChoicesInfo.getText();
    } catch (RemoteException e) {
      AdLog.error("", e);
      this.text = "";
    }

    try {
      // Entries that are not binders, or that asInterface maps to null, are skipped. A
      // RemoteException from getImages leaves the list empty, while each NativeAdImage handles its
      // own failed reads.
      for (Object image : adChoicesInfo.getImages()) {
        NativeImageDelegate imageDelegate = null;
        if (image instanceof IBinder) {
          imageDelegate = NativeImageStub.asInterface((IBinder) image);
        }
        if (imageDelegate != null) {
          images.add(new NativeAdImage(imageDelegate));
        }
      }
    } catch (RemoteException e) {
      AdLog.error("", e);
    }
  }
}
