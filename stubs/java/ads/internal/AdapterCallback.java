// Stand-in for the Google Mobile Ads SDK (not served here): the callback a mediation adapter is
// initialized with (type only).
package ads.internal;

interface AdapterCallback {}
