/*
 * Binder interface that, given an adapter name, reports whether the adapter is available and
 * supported and returns its mediation or RTB adapter.
 */
package ads.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdapterCreator extends IInterface {
  boolean isAdapterAvailable(String adapter);

  boolean isAdapterSupported(String adapter);

  MediationAdapter createAdapter(String adapter) throws RemoteException;

  RtbAdapter getAdapterInfo(String adapter) throws RemoteException;
}
