// Stand-in for the Google Mobile Ads SDK (not served here): a string splitter; its strategy finds
// the pieces.
package ads.internal;

import java.util.Iterator;

final class Splitter {
    private final SplitStrategy strategy;

    Splitter(SplitStrategy strategy) {
        this.strategy = strategy;
    }

    /** A fresh pass over the pieces of the sequence. */
    static Iterator splittingIterator(Splitter splitter, CharSequence sequence) {
        return splitter.strategy.splitIterator(splitter, sequence);
    }
}
