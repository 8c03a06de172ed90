/*
 * Joins the items of an Iterable into a StringBuilder with a separator between them.
 */
package ads.internal;

import java.io.IOException;
import java.util.Iterator;

public abstract class CharSequenceJoiner {
    static final CharSequence toCharSequence(Object obj) {
        // Throws NullPointerException for a null item, so nulls are never appended as text.
        obj.getClass();
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }

    /**
     * Writes the separator only between items: [a, b, c] with ", " gives "a, b, c". An empty
     * iterable appends nothing.
     */
    public static final StringBuilder appendJoined(StringBuilder sb, Iterable iterable, String separator) {
        Iterator it = iterable.iterator();
        // Appended through Appendable, whose append declares IOException
        Appendable out = sb;
        try {
            if (it.hasNext()) {
                out.append(toCharSequence(it.next()));
                while (it.hasNext()) {
                    out.append(separator);
                    out.append(toCharSequence(it.next()));
                }
            }
        } catch (IOException e) {
            // StringBuilder's append does not throw IOException.
            throw new AssertionError(e);
        }
        return sb;
    }
}
