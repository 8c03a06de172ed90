// Stand-in for the Google Mobile Ads SDK (not served here): the app event listener (type only).
package events;

public interface AppEventListener {}
