// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of an RTB adapter
// (type only).
package ads.internal;

import android.os.IInterface;

public interface RtbAdapter extends IInterface {}
