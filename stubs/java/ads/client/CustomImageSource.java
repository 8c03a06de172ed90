// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a custom native
// ad image (type only).
package ads.client;

import android.os.IInterface;

public interface CustomImageSource extends IInterface {}
