// Stand-in for the Google Mobile Ads SDK (not served here): the ad impression listener (type only).
package internal;

public interface AdImpressionListener {}
