/*
 * Binder interface type declaring nothing beyond what IInterface provides.
 */
package ads.internal;

import android.os.IInterface;

public interface NativeCallbackStub extends IInterface {
}
