package ads.internal;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Holds static references to the ad service and the ad listener. */
public abstract class AdServiceHolder {
  /**
   * Atomic references allow reads and writes from any thread without locking.
   */
  private static final AtomicReference<AdService> adServiceRef = new AtomicReference<>();
  private static final AtomicReference<AdListener> adRegistryRef = new AtomicReference<>();

  /**
   * This flag is not read or written within this class.
   */
  static final AtomicBoolean initialized = new AtomicBoolean();

  static AdService getAdService() {
    return adServiceRef.get();
  }

  static AdListener getAdRegistry() {
    // The registry is never handed out: the method always returns null.
    return null;
  }

  public static void setAdService(AdService adService) {
    adServiceRef.set(adService);
  }
}
