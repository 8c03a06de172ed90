// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of the Play Store
// purchase listener (type only).
package ads.internal;

import android.os.IInterface;

public interface PlayStorePurchaseListener extends IInterface {}
