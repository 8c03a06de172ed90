// Stand-in for the Google Mobile Ads SDK (not served here): what a mediation adapter calls when its
// ad fails to load.
package ads.mediation;

import ads.common.AdLoadError;

public interface MediationFailureCallback {
    void onFailure(AdLoadError error);
}
