/*
 * On a mediation load failure, converts the error to its internal form and passes it to the
 * adapter load callback's onLoadFailed.
 */
package ads.internal;

import android.os.RemoteException;

import ads.common.AdLoadError;
import ads.mediation.MediationFailureCallback;

final class MediationAdapterSuccessRelay implements MediationFailureCallback {
    final AdapterLoadCallback adapterListener;
    /**
     * Kept for this relay, though onFailure reads only adapterListener.
     */
    final MediationAdapterController owner;
    final MediationAdCallback callback;

    MediationAdapterSuccessRelay(MediationAdapterController owner, AdapterLoadCallback adapterListener, MediationAdCallback listener) {
        this.owner = owner;
        this.adapterListener = adapterListener;
        this.callback = listener;
    }

    @Override
    public final void onFailure(AdLoadError error) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            this.adapterListener.onLoadFailed(error.toInternalError());
        } catch (RemoteException ex) {
            // A RemoteException raised by onLoadFailed is logged, not propagated.
            AdLog.error("", ex);
        }
    }
}
