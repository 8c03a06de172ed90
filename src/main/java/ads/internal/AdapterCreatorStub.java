/*
 * Server side of AdapterCreator. asInterface picks a direct or proxied implementation for a
 * binder, and dispatchTransaction decodes each incoming call by its code, runs the matching
 * abstract method and writes the result into the reply.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AdapterCreatorStub extends BaseStub implements AdapterCreator {
  public AdapterCreatorStub() {
    super("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
  }

  public static AdapterCreator asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A binder from the same process returns the local object, so calls skip parceling; any other
    // binder gets an AdapterCreatorProxy that sends calls across.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    if (iInterface instanceof AdapterCreator) {
      return (AdapterCreator) iInterface;
    }
    return new AdapterCreatorProxy(binder);
  }

  @Override
  protected final boolean dispatchTransaction(int transactionId, Parcel in, Parcel out, int flags) throws RemoteException {
    switch (transactionId) {
      case 1: {
        String adapter = in.readString();
        ParcelUtils.enforceNoDataAvail(in);
        MediationAdapter mediationAdapter = createAdapter(adapter);
        // The no-exception marker goes before the result, so the reply reads as marker then
        // payload. If the method throws, neither is written.
        out.writeNoException();
        ParcelUtils.writeStrongInterface(out, mediationAdapter);
        return true;
      }

      case 2: {
        String adapter = in.readString();
        ParcelUtils.enforceNoDataAvail(in);
        boolean supported = isAdapterSupported(adapter);
        out.writeNoException();
        // Booleans travel as an int, 1 for true and 0 for false.
        out.writeInt(supported ? 1 : 0);
        return true;
      }

      case 3: {
        String adapter = in.readString();
        ParcelUtils.enforceNoDataAvail(in);
        RtbAdapter rtbAdapter = getAdapterInfo(adapter);
        out.writeNoException();
        ParcelUtils.writeStrongInterface(out, rtbAdapter);
        return true;
      }

      case 4: {
        String adapter = in.readString();
        ParcelUtils.enforceNoDataAvail(in);
        boolean available = isAdapterAvailable(adapter);
        out.writeNoException();
        out.writeInt(available ? 1 : 0);
        return true;
      }

      default:
        // Unknown codes are reported as unhandled.
        return false;
    }
  }
}
