// Stand-in for the Google Mobile Ads SDK (not served here): a video controller as the mappers hand
// it out; VideoController is the one interface behind it.
package ads.client;

import android.os.IInterface;

public interface VideoControllerDelegate extends IInterface {}
