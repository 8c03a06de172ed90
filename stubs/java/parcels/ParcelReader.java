// Stand-in for the Google Mobile Ads SDK (not served here): its SafeParcel-style field reader.
package parcels;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads what ParcelWriter writes: an object header, then tagged fields in any order. */
public abstract class ParcelReader {

    /** Reads the object header; returns the position where the object's fields end. */
    public static int readHeader(Parcel in) {
        int header = readFieldHeader(in);
        int size = readSize(in, header);
        if (getFieldId(header) != ParcelWriter.OBJECT_ID) {
            throw new BadParcelableException("Not an object header: " + Integer.toHexString(header));
        }
        return in.dataPosition() + size;
    }

    public static int readFieldHeader(Parcel in) {
        return in.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    public static int readInt(Parcel in, int header) {
        readSize(in, header);
        return in.readInt();
    }

    public static boolean readBoolean(Parcel in, int header) {
        return readInt(in, header) != 0;
    }

    public static long readLong(Parcel in, int header) {
        readSize(in, header);
        return in.readLong();
    }

    public static String readString(Parcel in, int header) {
        int end = fieldEnd(in, header);
        String value = end == in.dataPosition() ? null : in.readString();
        in.setDataPosition(end);
        return value;
    }

    public static Bundle readBundle(Parcel in, int header) {
        int end = fieldEnd(in, header);
        Bundle value = end == in.dataPosition() ? null : in.readBundle(ParcelReader.class.getClassLoader());
        in.setDataPosition(end);
        return value;
    }

    public static <T> T readParcelable(Parcel in, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(in, header);
        T value = end == in.dataPosition() ? null : creator.createFromParcel(in);
        in.setDataPosition(end);
        return value;
    }

    public static <T> T[] readTypedArray(Parcel in, int header, Parcelable.Creator<T> creator) {
        int end = fieldEnd(in, header);
        T[] value = end == in.dataPosition() ? null : in.createTypedArray(creator);
        in.setDataPosition(end);
        return value;
    }

    /** Steps over a field this reader does not know. */
    public static void skipField(Parcel in, int header) {
        in.setDataPosition(fieldEnd(in, header));
    }

    /** Moves to the object's end, so the next read starts after this object. */
    public static void finishReading(Parcel in, int end) {
        in.setDataPosition(end);
    }

    /** The length of the field whose header was read, taken from the header or the int after it. */
    private static int readSize(Parcel in, int header) {
        return (header & ParcelWriter.LONG_HEADER) == ParcelWriter.LONG_HEADER ? in.readInt() : header >>> 16;
    }

    private static int fieldEnd(Parcel in, int header) {
        int size = readSize(in, header);
        return in.dataPosition() + size;
    }
}
