// Stand-in for the Google Mobile Ads SDK (not served here): the iterator of a Splitter's pieces.
package ads.internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Gives the pieces of toSplit: a piece runs from its start to findEnd(start), or to the end of the
 * sequence once findEnd returns -1; the next piece starts at findStart(end).
 */
abstract class SplittingIterator implements Iterator<String> {
    final CharSequence toSplit;
    /** Start of the next piece, or -1 once the last one was given. */
    private int next = 0;

    /**
     * Ignores the splitter; Guava's applies its trimmer, omitEmptyStrings and limit.
     */
    SplittingIterator(Splitter splitter, CharSequence toSplit) {
        this.toSplit = toSplit;
    }

    /** Where the piece after a separator at this index starts. */
    abstract int findStart(int separator);

    /** Where the piece starting here ends, or -1 if it runs to the end. */
    abstract int findEnd(int start);

    @Override
    public boolean hasNext() {
        return next != -1;
    }

    @Override
    public String next() {
        if (next == -1) {
            throw new NoSuchElementException();
        }
        int start = next;
        int end = findEnd(start);
        next = end == -1 ? -1 : findStart(end);
        return toSplit.subSequence(start, end == -1 ? toSplit.length() : end).toString();
    }
}
