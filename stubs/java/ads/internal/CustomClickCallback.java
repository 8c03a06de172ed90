// Stand-in for the Google Mobile Ads SDK (not served here): the callback that the ad service tells
// of clicks on a custom-format ad (type only).
package ads.internal;

public interface CustomClickCallback {}
