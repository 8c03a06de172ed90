// Stand-in for the Google Mobile Ads SDK (not served here): the app-open ad load callback, which is
// the binder interface AdLoadCallbackStub names.
package ads.internal;

public interface AppOpenAdLoadCallback extends AdLoadCallbackStub {}
