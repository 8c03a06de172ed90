// Stand-in for the Google Mobile Ads SDK (not served here): a wrapped object as the remote calls
// pass it; ads.dynamic.ObjectWrapper implements it.
package ads.remote;

import android.os.IBinder;
import android.os.IInterface;

import ads.dynamic.IObjectWrapper;

public interface RemoteObject extends IObjectWrapper {

    final class Stub {
        private Stub() {}

        /** The local wrapper behind the binder, or a handle on a remote one; null for a null binder. */
        public static RemoteObject asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RemoteObject ? (RemoteObject) local : () -> binder;
        }
    }
}
