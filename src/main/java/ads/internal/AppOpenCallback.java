/*
 * Binder callback that receives the request info of a loaded app-open ad.
 */
package ads.internal;

import android.os.IInterface;

import ads.client.AdRequestInfo;

public interface AppOpenCallback extends IInterface {
  void onAppOpenAdLoaded(AdRequestInfo requestInfo);
}
