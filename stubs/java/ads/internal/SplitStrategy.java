// Stand-in for the Google Mobile Ads SDK (not served here): how a Splitter finds its pieces.
package ads.internal;

import java.util.Iterator;

interface SplitStrategy {
    Iterator splitIterator(Splitter splitter, CharSequence sequence);
}
