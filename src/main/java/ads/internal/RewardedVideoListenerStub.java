/*
 * Base for local RewardedVideoAdListener implementations; asInterface turns a binder into a
 * listener.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;

/** Stub class for {@link RewardedVideoAdListener} implementations. */
public abstract class RewardedVideoListenerStub extends BaseStub implements RewardedVideoAdListener {
  public static RewardedVideoAdListener asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A same-process binder yields the local listener and any other binder a
    // RewardedVideoAdListenerProxy, while a null binder gives null.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    if (iInterface instanceof RewardedVideoAdListener) {
      return (RewardedVideoAdListener) iInterface;
    }
    return new RewardedVideoAdListenerProxy(binder);
  }

  protected RewardedVideoListenerStub() {
    super(null);
  }
}
