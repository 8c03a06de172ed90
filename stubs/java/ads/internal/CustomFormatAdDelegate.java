// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a custom-format
// ad (type only).
package ads.internal;

import android.os.IInterface;

public interface CustomFormatAdDelegate extends IInterface {}
