// Stand-in for the Google Mobile Ads SDK (not served here): the mediation adapter info (type only).
package internal;

public interface AdapterInfo {}
