// Stand-in for the Google Mobile Ads SDK (not served here): the binder listener that the mediation
// relays tell of a failed load.
package ads.internal;

import android.os.RemoteException;

import ads.client.AdRequestInfo;

interface MediationAdCallback {
    void onAdFailedToLoadWithError(AdRequestInfo error) throws RemoteException;

    void onAdFailedToLoadWithMessage(int errorCode, String message) throws RemoteException;

    void onAdFailedToLoad(int errorCode) throws RemoteException;
}
