// Stand-in for the Google Mobile Ads SDK (not served here): a custom native ad image on the client
// side.
package ads.client;

public final class CustomImage {
    public final CustomImageSource source;

    public CustomImage(CustomImageSource source) {
        this.source = source;
    }
}
