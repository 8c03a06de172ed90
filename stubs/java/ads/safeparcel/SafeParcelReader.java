// Stand-in for the Google Mobile Ads SDK (not served here): its SafeParcel reader, under the names
// AdCreatorParcelCreator uses (the work is ParcelReader's).
package ads.safeparcel;

import android.os.BadParcelableException;
import android.os.Parcel;

import parcels.ParcelReader;

public abstract class SafeParcelReader extends ParcelReader {

    /** Reads the object header; returns the position where the object's fields end. */
    public static int validateObjectHeader(Parcel in) {
        return ParcelReader.readHeader(in);
    }

    /** Reads a field header (ParcelReader.readHeader reads the object's). */
    public static int readHeader(Parcel in) {
        return readFieldHeader(in);
    }

    public static void skipUnknownField(Parcel in, int header) {
        skipField(in, header);
    }

    /** Fails unless the fields ended exactly at the object's end. */
    public static void ensureAtEnd(Parcel in, int end) {
        if (in.dataPosition() != end) {
            // The SDK's reader throws its own ParseException here instead.
            throw new BadParcelableException("Fields end at " + in.dataPosition() + ", the object at " + end);
        }
    }
}
