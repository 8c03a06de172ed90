// Stand-in for the Google Mobile Ads SDK (not served here): base of its SafeParcel-style
// parcelables.
package parcels;

import android.os.Parcelable;

/** A parcelable whose fields ParcelWriter writes; it carries no file descriptors. */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
