// Stand-in for the Google Mobile Ads SDK (not served here): the lite ad manager that
// AdsClientService creates (type only).
package ads.client;

public interface AdManagerLite {}
