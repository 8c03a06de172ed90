// Stand-in for the Google Mobile Ads SDK (not served here): its parcel helpers, under the names
// ads.internal uses (the work is internal.ParcelUtils').
package ads.internal;

import android.os.Parcel;

public abstract class ParcelUtils extends internal.ParcelUtils {
    /** Fails when the sender wrote more than the receiver read. */
    public static void enforceNoDataAvail(Parcel in) {
        assertFullyRead(in);
    }
}
