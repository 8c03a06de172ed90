// Stand-in for the Google Mobile Ads SDK (not served here): the request an ad load handler is given
// (type only).
package ads.client;

public class AdRequest {}
