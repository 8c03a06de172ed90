/*
 * Base for local AppInstallAdLoadedListener implementations registered under the listener's
 * interface descriptor; asInterface turns a binder into a listener.
 */
package ads.internal;

import android.os.IBinder;
import android.os.IInterface;

/** Stub class for {@link AppInstallAdLoadedListener} implementations. */
public abstract class AppInstallListenerStub extends BaseStub implements AppInstallAdLoadedListener {
  public static AppInstallAdLoadedListener asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
    // A same-process binder yields the local listener and any other binder an
    // AppInstallAdLoadedListenerProxy, while a null binder gives null.
    if (iInterface instanceof AppInstallAdLoadedListener) {
      return (AppInstallAdLoadedListener) iInterface;
    }
    return new AppInstallAdLoadedListenerProxy(binder);
  }

  protected AppInstallListenerStub() {
    super("com.google.android.gms.ads.internal.formats.client.IOnAppInstallAdLoadedListener");
  }
}
