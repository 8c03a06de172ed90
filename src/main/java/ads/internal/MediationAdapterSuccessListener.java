/*
 * On a mediation load failure, converts the error to its internal form and hands it to the adapter
 * load listener's onLoadFailed.
 */
package ads.internal;

import android.os.RemoteException;

import ads.common.AdLoadError;
import ads.mediation.MediationFailureCallback;

final class MediationAdapterSuccessListener implements MediationFailureCallback {
    final AdapterLoadListener adapter;
    final MediationAdCallback callback;

    /**
     * The owner argument is accepted but not kept.
     */
    MediationAdapterSuccessListener(MediationAdapterController owner, AdapterLoadListener adapter, MediationAdCallback listener) {
        this.adapter = adapter;
        this.callback = listener;
    }

    @Override
    public final void onFailure(AdLoadError error) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            this.adapter.onLoadFailed(error.toInternalError());
        } catch (RemoteException ex) {
            // A RemoteException from the listener is logged and swallowed.
            AdLog.error("", ex);
        }
    }
}
