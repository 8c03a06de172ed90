// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of the rewarded
// video ad listener (type only).
package ads.internal;

import android.os.IInterface;

public interface RewardedVideoAdListener extends IInterface {}
