// Stand-in for the Google Mobile Ads SDK (not served here): the listener of a mediation adapter's
// failed load.
package ads.internal;

import ads.client.AdRequestInfo;

interface AdapterLoadListener {
    void onLoadFailed(AdRequestInfo error);
}
