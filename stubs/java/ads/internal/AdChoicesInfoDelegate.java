// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a native ad's
// AdChoices info.
package ads.internal;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AdChoicesInfoDelegate extends IInterface {
    String getText() throws RemoteException;

    /** The AdChoices images, as binders of NativeImageDelegate. */
    List getImages() throws RemoteException;
}
