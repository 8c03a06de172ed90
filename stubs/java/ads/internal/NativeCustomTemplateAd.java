// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a custom
// template native ad.
package ads.internal;

import android.os.IInterface;
import android.os.RemoteException;

import ads.remote.RemoteObject;

public interface NativeCustomTemplateAd extends IInterface {
    boolean performClick(RemoteObject target) throws RemoteException;

    boolean recordImpression(RemoteObject target) throws RemoteException;

    String getCustomTemplateId() throws RemoteException;

    RemoteObject getVideoMediaView() throws RemoteException;
}
