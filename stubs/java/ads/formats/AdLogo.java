// Stand-in for the Google Mobile Ads SDK (not served here): the logo of a native ad (type only).
package ads.formats;

public abstract class AdLogo {}
