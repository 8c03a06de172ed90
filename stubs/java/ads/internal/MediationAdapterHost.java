// Stand-in for the Google Mobile Ads SDK (not served here): the holder of a mediation adapter.
package ads.internal;

public final class MediationAdapterHost {
    private final Object adapter;

    public MediationAdapterHost(Object adapter) {
        this.adapter = adapter;
    }

    static Object getAdapter(MediationAdapterHost host) {
        return host.adapter;
    }
}
