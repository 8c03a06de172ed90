// Stand-in for the Google Mobile Ads SDK (not served here): an ad request as mediation adapters see
// it.
package ads.mediation;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface MediationAdRequest {
    Map<String, Boolean> getCustomTargeting();
    boolean hasOption3();
    boolean isDesignedForFamilies();
    Date getBirthDate();
    boolean isPersonalizedAds();
    Set<String> getTestDeviceIds();
    ads.nativead.NativeAdOptions getMediationConfig();
    ads.formats.NativeAdOptions buildRequestOptions();
    int getRequestFlags();
    boolean hasOption6();
    int getGender();
}
