package ads.client;

import android.os.IInterface;

/** Java interface for the IAdClickListener binder interface. */
public interface AdClickListener extends IInterface {
  /** Called when the ad is clicked. */
  void onAdClicked();
}
