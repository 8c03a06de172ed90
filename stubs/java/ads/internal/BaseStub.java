// Stand-in for the Google Mobile Ads SDK (not served here): base of its binder stubs, under the
// name ads.internal uses (the work is internal.BinderStub's).
package ads.internal;

import internal.BinderStub;

public abstract class BaseStub extends BinderStub {
    protected BaseStub(String descriptor) {
        super(descriptor);
    }
}
