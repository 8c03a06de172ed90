/*
 * Turns a remote NativeAdDelegate into the public NativeAd. The constructor reads images,
 * mute-this-ad reasons, icon and AdChoices info once, each in its own try block, so a failed call
 * leaves only its own part empty or null. The text and rating getters instead call the delegate on
 * every access and return null when the call fails.
 */
package ads.internal;

import android.os.IBinder;
import android.os.RemoteException;

import ads.client.MuteThisAdReasonDelegate;
import ads.client.MuteThisAdReasonStub;
import ads.client.MuteThisAdReasonWrapper;

import java.util.ArrayList;
import java.util.List;

public final class NativeAdWrapper extends com.google.android.gms.ads.nativead.NativeAd {
  private final NativeAdDelegate nativeAdStub;
  private final NativeAdImage icon;
  private final com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo adChoicesInfo;
  private final List images = new ArrayList();
  private final List muteThisAdReasons = new ArrayList();

  public NativeAdWrapper(NativeAdDelegate nativeAdStub) {
    this.nativeAdStub = nativeAdStub;

    NativeAdImage icon = null;
    try {
      // Entries that are not binders, or that asInterface maps to null, are skipped. A null list
      // or a RemoteException leaves the image list empty.
      List nativeAdImages = nativeAdStub.getImages();
      if (nativeAdImages != null) {
        for (Object entry : nativeAdImages) {
          NativeImageDelegate imageDelegate = null;
          if (entry instanceof IBinder) {
            imageDelegate = NativeImageStub.asInterface((IBinder) entry);
          }
          if (imageDelegate != null) {
            images.add(new NativeAdImage(imageDelegate));
          }
        }
      }
    } catch (RemoteException e) {
      AdLog.error("", e);
    }

    try {
      // Reasons are filtered the same way as images, and each one is wrapped in a
      // MuteThisAdReasonWrapper.
      List reasons = nativeAdStub.getMuteThisAdReasons();
      if (reasons != null) {
        for (Object entry : reasons) {
          MuteThisAdReasonDelegate reasonDelegate = null;
          if (entry instanceof IBinder) {
            reasonDelegate = MuteThisAdReasonStub.asInterface((IBinder) entry);
          }
          if (reasonDelegate != null) {
            muteThisAdReasons.add(new MuteThisAdReasonWrapper(reasonDelegate));
          }
        }
      }
    } catch (RemoteException e) {
      AdLog.error("", e);
    }

    try {
      NativeImageDelegate iconDelegate = nativeAdStub.getIcon();
      // A failed call skips this assignment, so the icon keeps its initial null.
      icon = (iconDelegate != null) ? new NativeAdImage(iconDelegate) : null;
    } catch (RemoteException e) {
      AdLog.error("", e);
    }
    this.icon = icon;

    com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo adChoicesInfo = null;
    try {
      // getAdChoicesInfo is called twice, once to test and once to build the NativeAdHeader. A
      // failure in either call leaves the info null.
      if (nativeAdStub.getAdChoicesInfo() != null) {
        adChoicesInfo = new NativeAdHeader(nativeAdStub.getAdChoicesInfo());
      }
    } catch (RemoteException e) {
      AdLog.error("", e);
    }
    this.adChoicesInfo = adChoicesInfo;
  }

  @Override
  public final String getHeadline() {
    try {
      return nativeAdStub.getHeadline();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final String getBody() {
    try {
      return nativeAdStub.getBody();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final String getCallToAction() {
    try {
      return nativeAdStub.getCallToAction();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final String getAdvertiser() {
    try {
      return nativeAdStub.getAdvertiser();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final com.google.android.gms.ads.nativead.NativeAd.Image getIcon() {
    // The icon is fixed at construction, so unlike the text getters it makes no remote call.
    return icon;
  }

  @Override
  public final String getPrice() {
    try {
      return nativeAdStub.getPrice();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final Double getStarRating() {
    try {
      double starRating = nativeAdStub.getStarRating();
      // -1.0 marks a missing rating, as produced by NativeAdViewDelegate, so 4.5 comes back as 4.5
      // and -1.0 comes back as null.
      return (starRating != -1.0d) ? Double.valueOf(starRating) : null;
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  public final String getStore() {
    try {
      return nativeAdStub.getStore();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }

  @Override
  protected final Object getAdObject() {
    try {
      // Returns the delegate's ad object, or null when the remote call fails.
      return nativeAdStub.getAdObject();
    } catch (RemoteException e) {
      AdLog.error("", e);
      return null;
    }
  }
}
