// Stand-in for the Google Mobile Ads SDK (not served here): the parcel that AdCreatorParcelCreator
// reads.
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelWriter;
import parcels.ParcelableBase;

public final class AdCreatorParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdCreatorParcel> CREATOR = new AdCreatorParcelCreator();

    public final int flags;
    public final int sdkVersion;
    public final int tag;

    public AdCreatorParcel(int flags, int sdkVersion, int tag) {
        this.flags = flags;
        this.sdkVersion = sdkVersion;
        this.tag = tag;
    }

    @Override
    public void writeToParcel(Parcel out, int parcelFlags) {
        int begin = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, flags);
        ParcelWriter.writeInt(out, 2, sdkVersion);
        ParcelWriter.writeInt(out, 3, tag);
        ParcelWriter.endHeader(out, begin);
    }
}
