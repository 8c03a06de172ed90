// Stand-in for the Google Mobile Ads SDK (not served here): the object wrapper that
// AdsClientService takes; ads.dynamic.ObjectWrapper implements it.
package wrapper;

import ads.dynamic.IObjectWrapper;

public interface ObjectWrapper extends IObjectWrapper {}
