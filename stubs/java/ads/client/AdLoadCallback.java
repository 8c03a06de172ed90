// Stand-in for the Google Mobile Ads SDK (not served here): base of an ad client's load handlers.
package ads.client;

public abstract class AdLoadCallback implements AdCallback {
    public abstract String getMediationAdapterClassName();
    public abstract String getResponseId();
    public abstract boolean isLoading();
    public abstract void handleLoadFailure(AdRequest request, int errorCode);
}
