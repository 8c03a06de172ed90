/*
 * Supplies fixed-width boundaries to SplittingIterator, and since there are no separators each
 * chunk starts where the previous one ended.
 */
package ads.internal;

/** Iterates over a character sequence in chunks of 4000 characters. */
final class FixedChunkSplitIterator extends SplittingIterator {
  final FixedLengthSplitter splitter;

  @Override
  public final int findStart(int offset) {
    return offset;
  }

  @Override
  public final int findEnd(int offset) {
    // For a 9000-character sequence, offset 0 gives 4000 and offset 4000 gives 8000, but offset
    // 8000 gives -1 because 12000 is not below the length.
    int estimatedIndex = offset + 4000;
    if (estimatedIndex < toSplit.length()) {
      return estimatedIndex;
    }
    return -1;
  }

  FixedChunkSplitIterator(FixedLengthSplitter fixedLengthSplitter, Splitter splitter, CharSequence charSequence) {
    super(splitter, charSequence);
    this.splitter = fixedLengthSplitter;
  }
}
