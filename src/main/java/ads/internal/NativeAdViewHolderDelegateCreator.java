/*
 * Remote creator that turns the binder it is given into a view-holder delegate factory.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;

import ads.remote.RemoteCreator;

public final class NativeAdViewHolderDelegateCreator extends RemoteCreator {
    public NativeAdViewHolderDelegateCreator() {
        super("com.google.android.gms.ads.NativeAdViewHolderDelegateCreatorImpl");
    }

    @Override
    protected final Object createDelegate(IBinder iBinder) {
        ViewHolderDelegateFactory factory;
        // A null binder yields a null delegate.
        if (iBinder == null) {
            return null;
        }
        // Uses the local implementation if the binder lives in this process, and otherwise wraps
        // the binder in a proxy. Either way the caller gets a ViewHolderDelegateFactory.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator");
        if (queryLocalInterface instanceof ViewHolderDelegateFactory) {
            factory = (ViewHolderDelegateFactory) queryLocalInterface;
        } else {
            factory = new ViewHolderDelegateFactoryProxy(iBinder);
        }
        return factory;
    }
}
