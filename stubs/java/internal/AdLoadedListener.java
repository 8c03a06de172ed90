// Stand-in for the Google Mobile Ads SDK (not served here): the ad loaded listener (type only).
package internal;

public interface AdLoadedListener {}
