// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of
// ViewHolderDelegateFactory.
package ads.internal;

import android.os.IBinder;

final class ViewHolderDelegateFactoryProxy extends BaseProxy implements ViewHolderDelegateFactory {
    ViewHolderDelegateFactoryProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator");
    }
}
