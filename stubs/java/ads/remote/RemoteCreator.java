// Stand-in for the Google Mobile Ads SDK (not served here): base of the creators that turn a remote
// implementation's binder into a delegate.
package ads.remote;

import android.os.IBinder;

public abstract class RemoteCreator {
    /** The class of the remote implementation. */
    protected final String className;

    protected RemoteCreator(String className) {
        this.className = className;
    }

    protected abstract Object createDelegate(IBinder binder);
}
