// Stand-in for the Google Mobile Ads SDK (not served here): a mute-this-ad reason on the client
// side.
package ads.client;

public final class MuteThisAdReasonWrapper {
    public final MuteThisAdReasonDelegate delegate;

    public MuteThisAdReasonWrapper(MuteThisAdReasonDelegate delegate) {
        this.delegate = delegate;
    }
}
