// Stand-in for the Google Mobile Ads SDK (not served here): the video controller set on an ad
// client (type only).
package internal;

public interface VideoControllerInterface {}
