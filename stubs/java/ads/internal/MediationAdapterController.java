// Stand-in for the Google Mobile Ads SDK (not served here): the controller that owns a mediation
// adapter (type only).
package ads.internal;

interface MediationAdapterController {}
