// Stand-in for the Google Mobile Ads SDK (not served here): base of the custom-format ad loaded
// callbacks.
package ads.internal;

public abstract class CustomFormatAdLoadedCallbackStub implements CustomFormatAdLoadedCallback {}
