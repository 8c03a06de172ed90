/*
 * Client side of AdapterCreator. Each call writes the adapter name into a request parcel, sends it
 * under its transaction code, and reads either a boolean or a binder from the reply.
 */
package ads.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdapterCreatorProxy extends BaseProxy implements AdapterCreator {
  AdapterCreatorProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
  }

  // Transaction codes as in AdapterCreatorStub: 1 create, 2 supported, 3 info, 4 available.
  @Override
  public boolean isAdapterAvailable(String adapter) {
    return askBoolean(4, adapter);
  }

  @Override
  public boolean isAdapterSupported(String adapter) {
    return askBoolean(2, adapter);
  }

  @Override
  public MediationAdapter createAdapter(String adapter) throws RemoteException {
    // A null binder in the reply yields null; otherwise the binder is wrapped in a lambda that
    // returns it, with no local-interface lookup.
    IBinder binder = ask(1, adapter);
    return binder == null ? null : () -> binder;
  }

  @Override
  public RtbAdapter getAdapterInfo(String adapter) throws RemoteException {
    IBinder binder = ask(3, adapter);
    return binder == null ? null : () -> binder;
  }

  /** Sends the adapter name and reads the binder that comes back. */
  private IBinder ask(int transactionId, String adapter) throws RemoteException {
    Parcel reply = send(transactionId, adapter);
    // The binder is read before the reply is recycled, since a recycled parcel must not be read
    // again.
    IBinder binder = reply.readStrongBinder();
    reply.recycle();
    return binder;
  }

  /** The boolean queries declare no RemoteException, so a failed call logs and answers false. */
  private boolean askBoolean(int transactionId, String adapter) {
    try {
      Parcel reply = send(transactionId, adapter);
      boolean result = ParcelUtils.readBoolean(reply);
      reply.recycle();
      return result;
    } catch (RemoteException e) {
      AdLog.error("", e);
      return false;
    }
  }

  private Parcel send(int transactionId, String adapter) throws RemoteException {
    Parcel data = obtainRequest();
    // The name is the only argument, and AdapterCreatorStub reads it back with readString before
    // dispatching.
    data.writeString(adapter);
    return transactAndRead(transactionId, data);
  }
}
