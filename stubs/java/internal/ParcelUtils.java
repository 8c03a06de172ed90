// Stand-in for the Google Mobile Ads SDK (not served here): its parcel helpers for binder calls.
package internal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads and writes binder call arguments the way the proxies and stubs expect them. */
public abstract class ParcelUtils {

    /** Reads a parcelable written after a presence flag: 1 then the value, or 0 for null. */
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() != 0 ? creator.createFromParcel(in) : null;
    }

    /** Writes a presence flag and the value, the form readParcelable reads. */
    public static void writeParcelable(Parcel out, Parcelable value) {
        if (value == null) {
            out.writeInt(0);
            return;
        }
        out.writeInt(1);
        value.writeToParcel(out, 0);
    }

    /** Writes the interface's binder, or a null binder. */
    public static void writeStrongInterface(Parcel out, IInterface value) {
        out.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static boolean readBoolean(Parcel in) {
        return in.readInt() != 0;
    }

    /** Fails when the sender wrote more than the receiver read. */
    public static void assertFullyRead(Parcel in) {
        if (in.dataAvail() > 0) {
            throw new BadParcelableException(in.dataAvail() + " bytes of the request were not read");
        }
    }
}
