// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of the app-install
// ad loaded listener (type only).
package ads.internal;

import android.os.IInterface;

public interface AppInstallAdLoadedListener extends IInterface {}
