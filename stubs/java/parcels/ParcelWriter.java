// Stand-in for the Google Mobile Ads SDK (not served here): its SafeParcel-style field writer.
package parcels;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as a header and tagged fields. A field header is {@code (length << 16) | id},
 * or {@code 0xFFFF0000 | id} followed by an int length; the object header is a field header with
 * the id {@link #OBJECT_ID} around all the fields. Null values are skipped, or written as empty
 * fields when writeNull is set.
 */
public abstract class ParcelWriter {
    static final int OBJECT_ID = 20293;
    static final int LONG_HEADER = 0xFFFF0000;

    /** Starts an object; returns the position that endHeader needs. */
    public static int beginHeader(Parcel out) {
        return begin(out, OBJECT_ID);
    }

    /** Closes what beginHeader (or a variable-length field) started by filling in its length. */
    public static void endHeader(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static void writeInt(Parcel out, int id, int value) {
        out.writeInt(4 << 16 | id);
        out.writeInt(value);
    }

    public static void writeBoolean(Parcel out, int id, boolean value) {
        writeInt(out, id, value ? 1 : 0);
    }

    public static void writeLong(Parcel out, int id, long value) {
        out.writeInt(8 << 16 | id);
        out.writeLong(value);
    }

    public static void writeString(Parcel out, int id, String value, boolean writeNull) {
        if (isNull(out, id, value, writeNull)) return;
        int start = begin(out, id);
        out.writeString(value);
        endHeader(out, start);
    }

    public static void writeBundle(Parcel out, int id, Bundle value, boolean writeNull) {
        if (isNull(out, id, value, writeNull)) return;
        int start = begin(out, id);
        out.writeBundle(value);
        endHeader(out, start);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags, boolean writeNull) {
        if (isNull(out, id, value, writeNull)) return;
        int start = begin(out, id);
        value.writeToParcel(out, flags);
        endHeader(out, start);
    }

    public static <T extends Parcelable> void writeTypedArray(
            Parcel out, int id, T[] values, int flags, boolean writeNull) {
        if (isNull(out, id, values, writeNull)) return;
        int start = begin(out, id);
        out.writeTypedArray(values, flags);
        endHeader(out, start);
    }

    /** Writes a long-form header with a length to be filled in; returns where the field starts. */
    private static int begin(Parcel out, int id) {
        out.writeInt(LONG_HEADER | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    /** True if the value is null, after writing an empty field for it when writeNull is set. */
    private static boolean isNull(Parcel out, int id, Object value, boolean writeNull) {
        if (value == null && writeNull) {
            out.writeInt(id);
        }
        return value == null;
    }
}
