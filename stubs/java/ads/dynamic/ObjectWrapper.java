// Stand-in for the Google Mobile Ads SDK (not served here): the wrapper that carries an object
// across its binder calls.
package ads.dynamic;

import android.os.Binder;
import android.os.IBinder;

import ads.remote.RemoteObject;

/** Carries a local object inside a Binder; it serves every wrapped-object interface. */
public final class ObjectWrapper extends Binder implements RemoteObject, wrapper.ObjectWrapper {
    private final Object wrapped;

    private ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static IObjectWrapper wrap(Object object) {
        return new ObjectWrapper(object);
    }

    /** The wrapped object; only a wrapper made in this process has one to give back. */
    public static Object unwrap(IObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof ObjectWrapper) {
            return ((ObjectWrapper) binder).wrapped;
        }
        throw new IllegalArgumentException("Not an ObjectWrapper of this process: " + binder);
    }
}
