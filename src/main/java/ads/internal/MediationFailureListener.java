/*
 * Handles a mediation load failure. It logs the adapter class and the error's code, message and
 * domain. It then notifies the callback with the internal error, then with code and message, then
 * with the code alone.
 */
package ads.internal;

import android.os.RemoteException;

import ads.common.AdLoadError;
import ads.mediation.MediationFailureCallback;

final class MediationFailureListener implements MediationFailureCallback {
    final MediationAdapterHost adapter;
    final MediationAdCallback callback;

    MediationFailureListener(MediationAdapterHost adapter, MediationAdCallback listener) {
        this.adapter = adapter;
        this.callback = listener;
    }

    @Override
    public final void onFailure(AdLoadError error) {
        try {
            if (false) {
                throw (RemoteException) null;
            }
            AdLog.debug(MediationAdapterHost.getAdapter(this.adapter).getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = " + error.getCode() + ". ErrorMessage = " + error.getMessage() + ". ErrorDomain = " + error.getDomain());
            // Order matters for the notifications: if an earlier one throws, the later ones are
            // not delivered.
            this.callback.onAdFailedToLoadWithError(error.toInternalError());
            this.callback.onAdFailedToLoadWithMessage(error.getCode(), error.getMessage());
            this.callback.onAdFailedToLoad(error.getCode());
        } catch (RemoteException ex) {
            // RemoteException is logged here and never reaches the caller of onFailure.
            AdLog.error("", ex);
        }
    }
}
