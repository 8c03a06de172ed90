/*
 * Client side of the video controller binder. setVideoLifecycleCallbacks writes the callbacks as a
 * strong interface and sends code 8 through transactOneWay, and VideoControllerStub's case 8
 * unpacks it.
 */
package ads.client;

import android.os.IBinder;
import android.os.Parcel;

import internal.BinderProxy;
import internal.ParcelUtils;

/** Client-side binder proxy for the IVideoController interface. */
public final class VideoControllerProxy extends BinderProxy implements VideoController {

  /** @param remote the remote interface */
  VideoControllerProxy(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.client.IVideoController");
  }

  @Override
  public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    Parcel request = createRequestParcel();
    ParcelUtils.writeStrongInterface(request, callbacks);
    transactOneWay(8, request);
  }
}
