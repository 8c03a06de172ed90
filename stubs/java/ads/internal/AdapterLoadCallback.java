// Stand-in for the Google Mobile Ads SDK (not served here): the load callback of a mediation
// adapter, which is an AdapterLoadListener.
package ads.internal;

interface AdapterLoadCallback extends AdapterLoadListener {}
