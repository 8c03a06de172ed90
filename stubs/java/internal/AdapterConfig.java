// Stand-in for the Google Mobile Ads SDK (not served here): the adapter initialization config (type
// only).
package internal;

public interface AdapterConfig {}
