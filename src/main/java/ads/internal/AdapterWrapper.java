/*
 * Adapter listener that keeps the given callback; the owner argument is not stored.
 */
package ads.internal;

import ads.adapter.AdapterListener;

final class AdapterWrapper implements AdapterListener {
    final AdapterCallback callback;

    AdapterWrapper(MediationAdapterController owner, AdapterCallback callback) {
        this.callback = callback;
    }
}
