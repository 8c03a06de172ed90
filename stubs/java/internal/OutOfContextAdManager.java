// Stand-in for the Google Mobile Ads SDK (not served here): the out-of-context ad manager that
// AdsClientService creates (type only).
package internal;

public interface OutOfContextAdManager {}
