// Stand-in for the Google Mobile Ads SDK (not served here): the paid event listener (type only).
package internal;

public interface PaidEventListener {}
