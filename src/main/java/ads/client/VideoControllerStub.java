/*
 * Binder stub for the video controller: asInterface turns an IBinder into a VideoController, and
 * dispatchTransaction maps codes 1 to 13 onto the abstract controller methods that a subclass
 * supplies. Every handled code writes the no-exception marker before any result, and booleans
 * travel as int 1 or 0. Code 8 resolves its callbacks binder in the same local-or-proxy way that
 * asInterface does.
 */
package ads.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import internal.BinderStub;
import internal.ParcelUtils;

/** Binder stub for {@link VideoController}. */
public abstract class VideoControllerStub extends BinderStub implements VideoController {

  public VideoControllerStub() {
    super("com.google.android.gms.ads.internal.client.IVideoController");
  }

  /**
   * Converts an IBinder into a VideoController.
   * Returns the local VideoController if the binder has one, otherwise a proxy for the remote
   * one.
   *
   * @param ibinder an IBinder containing a VideoController
   * @return the VideoController, a proxy for the remote VideoController, or null for a null binder
   */
  public static VideoController asInterface(IBinder ibinder) {
    if (ibinder == null) {
      return null;
    }
    IInterface iInterface =
        ibinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
    // A binder whose queryLocalInterface returns a VideoController is used directly; any other
    // binder, including a remote one, is wrapped in a new VideoControllerProxy.
    return iInterface instanceof VideoController
        ? (VideoController) iInterface
        : new VideoControllerProxy(ibinder);
  }

  @Override
  protected final boolean dispatchTransaction(
      int transactionId, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (transactionId) {
      case 1:
        play();
        reply.writeNoException();
        break;
      case 2:
        pause();
        reply.writeNoException();
        break;
      case 3:
        // The argument is read and assertFullyRead is called before mute runs, so the check
        // happens before the controller is touched.
        boolean muted = ParcelUtils.readBoolean(data);
        ParcelUtils.assertFullyRead(data);
        mute(muted);
        reply.writeNoException();
        break;
      case 4:
        boolean result = isMuted();
        // writeNoException comes first because the caller reads the exception marker before the
        // result, and writing 1 or 0 sends the boolean as a plain int.
        reply.writeNoException();
        reply.writeInt(result ? 1 : 0);
        break;
      case 5:
        int playbackState = getPlaybackStatus();
        reply.writeNoException();
        reply.writeInt(playbackState);
        break;
      case 6:
        float aspectRatio = getAspectRatio();
        reply.writeNoException();
        reply.writeFloat(aspectRatio);
        break;
      case 7:
        float timeOfVideo = getCurrentTime();
        reply.writeNoException();
        reply.writeFloat(timeOfVideo);
        break;
      case 8:
        // A null binder leaves callbacks null; a binder whose local interface is a
        // VideoLifecycleCallbacks is used directly, and any other is wrapped in a
        // VideoLifecycleCallbacksProxy.
        IBinder binder = data.readStrongBinder();
        VideoLifecycleCallbacks callbacks = null;
        if (binder == null) {
          callbacks = null;
        } else {
          IInterface iInterface =
              binder.queryLocalInterface(
                  "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
          if (iInterface instanceof VideoLifecycleCallbacks) {
            callbacks = (VideoLifecycleCallbacks) iInterface;
          } else {
            callbacks = new VideoLifecycleCallbacksProxy(binder);
          }
        }
        ParcelUtils.assertFullyRead(data);
        setVideoLifecycleCallbacks(callbacks);
        reply.writeNoException();
        break;
      case 9:
        float duration = getDuration();
        reply.writeNoException();
        reply.writeFloat(duration);
        break;
      case 10:
        boolean hasVideo = hasVideoContent();
        reply.writeNoException();
        reply.writeInt(hasVideo ? 1 : 0);
        break;
      case 11:
        VideoLifecycleCallbacks callbacksToReturn = getVideoLifecycleCallbacks();
        reply.writeNoException();
        // The stored callbacks go back in the same strong-interface form that code 8 reads.
        ParcelUtils.writeStrongInterface(reply, callbacksToReturn);
        break;
      case 12:
        boolean isPlaying = isPlaying();
        reply.writeNoException();
        reply.writeInt(isPlaying ? 1 : 0);
        break;
      case 13:
        stop();
        reply.writeNoException();
        break;
      default:
        // Codes outside 1 to 13 return false as unhandled, and every handled case breaks to the
        // shared return true.
        return false;
    }
    return true;
  }
}
