// Stand-in for the Google Mobile Ads SDK (not served here): a feature flag: its key and its
// default.
package ads.internal;

public final class AdFlag {
    public final String key;
    public final boolean defaultValue;

    private AdFlag(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static AdFlag create(String key, boolean defaultValue) {
        return new AdFlag(key, defaultValue);
    }
}
