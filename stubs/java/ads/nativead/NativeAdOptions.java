// Stand-in for the Google Mobile Ads SDK (not served here): the native ad options of the newer API
// (the same options as ads.formats').
package ads.nativead;

public final class NativeAdOptions extends ads.formats.NativeAdOptions {
    public NativeAdOptions(Builder builder) {
        super(builder);
    }
}
