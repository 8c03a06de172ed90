package ads.internal;

import java.util.Iterator;

/** Splits a character sequence into chunks of 4000 characters. */
final class FixedLengthSplitter implements SplitStrategy {
  @Override
  public final Iterator splitIterator(Splitter splitter, CharSequence charSequence) {
    return new FixedChunkSplitIterator(this, splitter, charSequence);
  }

  /**
   * The length argument is ignored, and the chunk size is fixed at 4000.
   */
  FixedLengthSplitter(int maxChunkLength) {}
}
