// Stand-in for the Google Mobile Ads SDK (not served here): its parcel helpers, under another name
// (the work is internal.ParcelUtils').
package ads.internal;

public abstract class ParcelHelper extends internal.ParcelUtils {}
