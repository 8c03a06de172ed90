// Stand-in for the Google Mobile Ads SDK (not served here): the mediation adapter registration
// (type only).
package internal;

public interface AdapterRegistration {}
