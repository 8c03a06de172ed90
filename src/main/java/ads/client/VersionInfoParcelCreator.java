/*
 * Rebuilds a VersionInfoParcel by looping over the numbered fields of one parcel section up to the
 * end that readHeader returns, assigning ids 1 to 4 and skipping any other id.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/** Android Parcelable creator for {@link VersionInfoParcel}. */
public final class VersionInfoParcelCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    int end = ParcelReader.readHeader(in);
    int major = 0;
    int minor = 0;
    String versionString = null;
    long sdkVersionMillis = 0;
    // Missing fields keep their defaults: a section holding only id 1 = 21 and id 2 = 3 gives
    // major 21, minor 3, a null string and 0 millis.
    while (in.dataPosition() < end) {
      int header = ParcelReader.readFieldHeader(in);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          major = ParcelReader.readInt(in, header);
          break;
        case 2:
          minor = ParcelReader.readInt(in, header);
          break;
        case 3:
          versionString = ParcelReader.readString(in, header);
          break;
        case 4:
          sdkVersionMillis = ParcelReader.readLong(in, header);
          break;
        default:
          ParcelReader.skipField(in, header);
      }
    }
    ParcelReader.finishReading(in, end);
    return new VersionInfoParcel(major, minor, versionString, sdkVersionMillis);
  }

  @Override
  public Object[] newArray(int size) {
    return new VersionInfoParcel[size];
  }
}
