// Stand-in for the Google Mobile Ads SDK (not served here): the ad metadata listener (type only).
package internal;

public interface AdMetadataListener {}
