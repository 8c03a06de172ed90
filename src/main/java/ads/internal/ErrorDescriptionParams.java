/*
 * Writes an optional error description into JSON under a "params" object.
 */
package ads.internal;

import android.util.JsonWriter;

import java.io.IOException;

public final class ErrorDescriptionParams implements JsonWritable {
    public final String description;

    public ErrorDescriptionParams(String description) {
        this.description = description;
    }

    @Override
    public final void writeTo(JsonWriter jsonWriter) throws IOException {
        int mode = WriterFlags.mode;
        // Writes a name before beginObject, so the writer must already be inside an open object.
        jsonWriter.name("params").beginObject();
        String description = this.description;
        // A null description still writes "params" as an empty object {}.
        if (description != null) {
            jsonWriter.name("error_description").value(description);
        }
        jsonWriter.endObject();
    }
}
