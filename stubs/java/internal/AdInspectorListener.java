// Stand-in for the Google Mobile Ads SDK (not served here): the ad inspector listener (type only).
package internal;

public interface AdInspectorListener {}
