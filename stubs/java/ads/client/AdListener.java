// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of an ad listener.
package ads.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdListener extends IInterface {
    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
