/*
 * Checks that Splitter with a FixedLengthSplitter of 4000 cuts text into pieces of at most 4000
 * characters, and that CharSequenceJoiner.appendJoined appends mixed values with separators.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplitAndJoinTest {

    @Test
    public void splitsIntoChunksOf4000AndJoinsWithSeparators() {
        Splitter splitter = new Splitter(new FixedLengthSplitter(4000));
        String a = "a".repeat(4000);
        String b = "b".repeat(4000);
        List<Object> pieces = new ArrayList<>();
        // 8004 characters give two full pieces of 4000, all a then all b, and the 4-character
        // "tail" as a shorter last piece.
        for (Object piece : new SplitIterable(splitter, a + b + "tail")) {
            pieces.add(piece);
        }
        assertEquals(Arrays.asList(a, b, "tail"), pieces);
        // Text of exactly 4000 characters stays one piece, and toString lists the pieces inside
        // brackets.
        assertEquals("[" + a + "]", new SplitIterable(splitter, a).toString());

        // A String, an Integer and a StringBuilder are each turned into text, with ", " only
        // between them, appended after the builder's existing "x=".
        StringBuilder joined = CharSequenceJoiner.appendJoined(
                new StringBuilder("x="), Arrays.asList("a", 1, new StringBuilder("b")), ", ");
        assertEquals("x=a, 1, b", joined.toString());
    }
}
