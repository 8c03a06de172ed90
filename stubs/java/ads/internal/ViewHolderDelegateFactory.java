// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of the native ad
// view holder delegate creator (type only).
package ads.internal;

import android.os.IInterface;

public interface ViewHolderDelegateFactory extends IInterface {}
