// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a mediation
// adapter (type only).
package ads.internal;

import android.os.IInterface;

public interface MediationAdapter extends IInterface {}
