/*
 * Client side of the response-info binder. Each getter builds a request with createRequestParcel,
 * sends it under its own transaction code through transactForResult, reads one value from the
 * reply, recycles the reply and returns the value. Codes 1 to 5 stand for class name, response id,
 * adapter responses, loaded adapter response and extras, and they must match the remote side's
 * numbering.
 */
package ads.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import internal.BinderProxy;
import internal.ParcelUtils;

/** Client-side binder proxy for the IResponseInfo interface. */
public final class ResponseInfoProxy extends BinderProxy implements ResponseInfo {

  /**
   * @param remote the remote interface
   */
  ResponseInfoProxy(IBinder remote) {
    super(remote, "com.google.android.gms.ads.internal.client.IResponseInfo");
  }

  @Override
  public Bundle getExtras() throws RemoteException {
    Parcel request = createRequestParcel();
    Parcel reply = transactForResult(/* transaction= */ 5, request);
    Bundle extras = (Bundle) ParcelUtils.readParcelable(reply, Bundle.CREATOR);
    // The value is read before recycle, because a recycled parcel goes back to the pool and must
    // not be read again.
    reply.recycle();
    return extras;
  }

  @Override
  public AdResponseParcel getLoadedAdapterResponseInfo() throws RemoteException {
    Parcel request = createRequestParcel();
    Parcel reply = transactForResult(/* transaction= */ 4, request);
    AdResponseParcel adResponseParcel =
        (AdResponseParcel) ParcelUtils.readParcelable(reply, AdResponseParcel.CREATOR);
    reply.recycle();
    return adResponseParcel;
  }

  @Override
  public String getResponseId() throws RemoteException {
    Parcel request = createRequestParcel();
    Parcel reply = transactForResult(/* transaction= */ 2, request);
    String responseId = reply.readString();
    reply.recycle();
    return responseId;
  }

  @Override
  public String getMediationAdapterClassName() throws RemoteException {
    Parcel request = createRequestParcel();
    Parcel reply = transactForResult(/* transaction= */ 1, request);
    String className = reply.readString();
    reply.recycle();
    return className;
  }

  @Override
  public List getAdapterResponses() throws RemoteException {
    Parcel request = createRequestParcel();
    Parcel reply = transactForResult(/* transaction= */ 3, request);
    // createTypedArrayList builds each element with AdResponseParcel.CREATOR and returns null when
    // the reply carries a negative count.
    List list = reply.createTypedArrayList(AdResponseParcel.CREATOR);
    reply.recycle();
    return list;
  }
}
