// Stand-in for the Google Mobile Ads SDK (not served here): the mode the JSON writers run in.
package ads.internal;

public final class WriterFlags {
    public static int mode;

    private WriterFlags() {}
}
