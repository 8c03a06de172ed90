/*
 * Iterable view of a character sequence split by a Splitter, recomputed on each iterator call.
 */
package ads.internal;

import java.util.Iterator;

final class SplitIterable implements Iterable {
  final Splitter splitter;
  final CharSequence sequence;

  @Override
  public final Iterator iterator() {
    return Splitter.splittingIterator(splitter, sequence);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append('[');
    // Iterates the whole split to render it, so pieces a and b print as [a, b].
    CharSequenceJoiner.appendJoined(builder, this, ", ");
    builder.append(']');
    return builder.toString();
  }

  SplitIterable(Splitter splitter, CharSequence sequence) {
    this.splitter = splitter;
    this.sequence = sequence;
  }
}
