/*
 * Checks the JSON written by ErrorDescriptionParams and the content comparison done by
 * BundleUtils.bundlesEqual. json opens and closes the outer object itself, so the writable writes
 * only its own "params" member. sample builds a bundle holding a string and a nested bundle with
 * an int array, so equality has to descend into the nested bundle and compare the array element by
 * element.
 */
package ads.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonAndBundleTest {

    @Test
    public void errorDescriptionIsWrittenAsJsonParams() throws IOException {
        assertEquals("{\"params\":{\"error_description\":\"timed out\"}}", json(new ErrorDescriptionParams("timed out")));
        // A null description leaves params empty instead of writing a null value.
        assertEquals("{\"params\":{}}", json(new ErrorDescriptionParams(null)));
    }

    @Test
    public void bundlesCompareByContentDownToArrayElements() {
        assertTrue(BundleUtils.bundlesEqual(sample(1, 2), sample(1, 2)));
        // These two differ only in the last array element, 2 against 3.
        assertFalse(BundleUtils.bundlesEqual(sample(1, 2), sample(1, 3)));
        assertFalse(BundleUtils.bundlesEqual(sample(1, 2), null));
        // Two nulls count as equal, while a bundle and a null do not.
        assertTrue(BundleUtils.bundlesEqual(null, null));
    }

    private static String json(JsonWritable value) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        value.writeTo(writer);
        writer.endObject();
        writer.close();
        return out.toString();
    }

    private static Bundle sample(int... values) {
        Bundle inner = new Bundle();
        inner.putIntArray("values", values);
        Bundle bundle = new Bundle();
        bundle.putString("name", "card");
        bundle.putBundle("inner", inner);
        return bundle;
    }
}
