// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of video lifecycle
// callbacks (type only).
package ads.client;

import android.os.IInterface;

public interface VideoLifecycleCallbacks extends IInterface {}
