/*
 * Turns incoming binder transactions into calls on a subclass's onAdClicked: code 1, which
 * AdClickListenerProxy sends, runs it and writes a no-exception reply, and any other code returns
 * false as unhandled.
 */
package ads.client;

import android.os.Parcel;

import internal.BinderStub;

/** Binder stub for {@link AdClickListener}. */
public abstract class AdClickListenerStub extends BinderStub implements AdClickListener {

  public AdClickListenerStub() {
    super("com.google.android.gms.ads.internal.client.IAdClickListener");
  }

  @Override
  protected final boolean dispatchTransaction(
      int transactionId,
      Parcel data,
      Parcel reply,
      int flags) {
    switch (transactionId) {
      case 1:
        onAdClicked();
        reply.writeNoException();
        return true;
    }
    return false;
  }
}
