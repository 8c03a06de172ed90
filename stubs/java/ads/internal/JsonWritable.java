// Stand-in for the Google Mobile Ads SDK (not served here): what writes itself as JSON.
package ads.internal;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonWritable {
    void writeTo(JsonWriter writer) throws IOException;
}
