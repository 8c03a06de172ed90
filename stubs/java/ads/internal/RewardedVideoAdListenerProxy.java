// Stand-in for the Google Mobile Ads SDK (not served here): the client-side proxy of
// RewardedVideoAdListener.
package ads.internal;

import android.os.IBinder;

final class RewardedVideoAdListenerProxy extends BaseProxy implements RewardedVideoAdListener {
    RewardedVideoAdListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }
}
