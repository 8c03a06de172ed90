// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a native ad's
// logo (type only).
package ads.internal;

import android.os.IInterface;

public interface NativeAdLogoSource extends IInterface {}
