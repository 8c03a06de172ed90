// Stand-in for the Google Mobile Ads SDK (not served here): the binder interface of a wrapped
// object.
package ads.dynamic;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
}
