// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a mute-this-ad
// reason (type only).
package ads.client;

import android.os.IInterface;

public interface MuteThisAdReasonDelegate extends IInterface {}
