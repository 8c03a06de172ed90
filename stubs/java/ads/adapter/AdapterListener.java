// Stand-in for the Google Mobile Ads SDK (not served here): a mediation adapter's listener (type
// only).
package ads.adapter;

public interface AdapterListener {}
