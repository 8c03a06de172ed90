// Stand-in for the Google Mobile Ads SDK (not served here): its log helper, under another name (the
// work is internal.Logger's).
package ads.internal;

import internal.Logger;

public abstract class AdLog extends Logger {}
