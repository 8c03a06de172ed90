package ads.internal;

import android.os.IBinder;
import android.os.RemoteException;

import ads.client.MuteThisAdReasonDelegate;
import ads.client.MuteThisAdReasonStub;
import ads.client.MuteThisAdReasonWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a remote native ad into the public native ad type. Lists and assets are read once, at
 * construction time.
 */
public final class NativeAdWrapper extends com.google.android.gms.ads.nativead.NativeAd {
  private final NativeAdDelegate nativeAdStub;
  private final NativeAdImage imageDrawable;
  private final com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo videoController;
  private final List imageList = new ArrayList();
  private final List textList = new ArrayList();

  /**
   * Each remote read has its own try block, so a failure in one leaves only that asset empty or
   * null.
   */
  public NativeAdWrapper(NativeAdDelegate nativeAdStub) {
    this.nativeAdStub = nativeAdStub;

    NativeAdImage nativeAdImage = null;
    try {
      List nativeAdImages = nativeAdStub.getImages();
      if (nativeAdImages != null) {
        // Entries that are not binders, or that yield no stub, are skipped. The entries read
        // before a failure are kept.
        for (Object entry : nativeAdImages) {
          NativeImageDelegate divNativeAdImageStub = null;
          if (entry instanceof IBinder) {
            divNativeAdImageStub = NativeImageStub.asInterface((IBinder) entry);
          }
          if (divNativeAdImageStub != null) {
            imageList.add(new NativeAdImage(divNativeAdImageStub));
          }
        }
      }
    } catch (RemoteException e) {
      AdLogger.error("", e);
    }

    try {
      List stubNativeAdTextList = nativeAdStub.getMuteThisAdReasons();
      if (stubNativeAdTextList != null) {
        for (Object entry : stubNativeAdTextList) {
          MuteThisAdReasonDelegate nativeAdTextStub = null;
          if (entry instanceof IBinder) {
            nativeAdTextStub = MuteThisAdReasonStub.asInterface((IBinder) entry);
          }
          if (nativeAdTextStub != null) {
            textList.add(new MuteThisAdReasonWrapper(nativeAdTextStub));
          }
        }
      }
    } catch (RemoteException e) {
      AdLogger.error("", e);
    }

    try {
      NativeImageDelegate imageDrawableStub = nativeAdStub.getIcon();
      nativeAdImage = (imageDrawableStub != null) ? new NativeAdImage(imageDrawableStub) : null;
    } catch (RemoteException e) {
      AdLogger.error("", e);
    }
    this.imageDrawable = nativeAdImage;

    com.google.android.gms.ads.nativead.NativeAd.AdChoicesInfo videoObj = null;
    try {
      // The AdChoices info is fetched twice: once for the null check and once for the
      // construction.
      if (nativeAdStub.getAdChoicesInfo() != null) {
        videoObj = new NativeAdHeader(nativeAdStub.getAdChoicesInfo());
      }
    } catch (RemoteException e) {
      AdLogger.error("", e);
    }
    this.videoController = videoObj;
  }

  @Override
  public final String getHeadline() {
    try {
      return nativeAdStub.getHeadline();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final String getBody() {
    try {
      return nativeAdStub.getBody();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final String getCallToAction() {
    try {
      return nativeAdStub.getCallToAction();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final String getAdvertiser() {
    try {
      return nativeAdStub.getAdvertiser();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final com.google.android.gms.ads.nativead.NativeAd.Image getIcon() {
    return imageDrawable;
  }

  @Override
  public final String getPrice() {
    try {
      return nativeAdStub.getPrice();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final Double getStarRating() {
    try {
      double starRating = nativeAdStub.getStarRating();
      // The sentinel -1.0 means that there is no rating and is turned into null.
      return (starRating != -1.0d) ? Double.valueOf(starRating) : null;
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  @Override
  public final String getStore() {
    try {
      return nativeAdStub.getStore();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }

  /**
   * Every text getter returns null on a remote failure instead of throwing.
   */
  @Override
  protected final Object getAdObject() {
    try {
      return nativeAdStub.getAdObject();
    } catch (RemoteException e) {
      AdLogger.error("", e);
      return null;
    }
  }
}
