// Stand-in for the Google Mobile Ads SDK (not served here): unwrapping a RemoteObject (the work is
// ads.dynamic.ObjectWrapper's).
package ads.remote;

import ads.dynamic.ObjectWrapper;

public final class RemoteObjectWrapper {
    private RemoteObjectWrapper() {}

    public static Object unwrap(RemoteObject object) {
        return ObjectWrapper.unwrap(object);
    }
}
