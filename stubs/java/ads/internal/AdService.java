// Stand-in for the Google Mobile Ads SDK (not served here): the ad service that AdServiceHolder
// keeps, which is the ads.client.AdsClientService factory.
package ads.internal;

import ads.client.AdsClientService;

public interface AdService extends AdsClientService {}
