/*
 * Carries two version numbers, a string and a long across binder calls as numbered fields 1 to 4,
 * which VersionInfoParcelCreator reads back by the same numbers.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;
import parcels.ParcelWriter;

/** Version information passed through binder calls as a parcelable. */
public final class VersionInfoParcel extends ParcelableBase {
  public static final Parcelable.Creator<VersionInfoParcel> CREATOR =
      new VersionInfoParcelCreator();

  /** The major version. */
  public final int majorVersion;

  /** The minor version. */
  public final int minorVersion;

  public final String label;

  public final long durationMillis;

  public VersionInfoParcel(
      int major,
      int minor,
      String text,
      long millis) {
    majorVersion = major;
    minorVersion = minor;
    label = text;
    durationMillis = millis;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Fields must be written between beginHeader and endHeader, with endHeader given the position
    // beginHeader returned; renumbering a field would stop the creator from reading it.
    int begin = ParcelWriter.beginHeader(parcel);
    ParcelWriter.writeInt(parcel, 1, majorVersion);
    ParcelWriter.writeInt(parcel, 2, minorVersion);
    ParcelWriter.writeString(parcel, 3, label, false);
    ParcelWriter.writeLong(parcel, 4, durationMillis);
    ParcelWriter.endHeader(parcel, begin);
  }
}
