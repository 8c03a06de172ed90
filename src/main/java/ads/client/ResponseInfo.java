package ads.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** Binder interface describing the response to an ad request. */
public interface ResponseInfo extends IInterface {

  /** Returns the extras bundle of this response. */
  Bundle getExtras() throws RemoteException;

  /** Returns the response of the adapter that loaded the ad. */
  AdResponseParcel getLoadedAdapterResponseInfo() throws RemoteException;

  /** Returns the identifier of this response. */
  String getResponseId() throws RemoteException;

  /** Returns the class name of the mediation adapter. */
  String getMediationAdapterClassName() throws RemoteException;

  /** Returns the list of adapter responses. */
  List getAdapterResponses() throws RemoteException;

}
