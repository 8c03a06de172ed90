// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a full-screen
// content callback (type only).
package ads.client;

import android.os.IInterface;

public interface FullScreenContentCallback extends IInterface {}
