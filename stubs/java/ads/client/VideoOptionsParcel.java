// Stand-in for the Google Mobile Ads SDK (not served here): the video options of a native ad
// request (type only).
package ads.client;

public final class VideoOptionsParcel {}
