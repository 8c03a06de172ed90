/*
 * Rebuilds an AdCreatorParcel from a safe-parcel encoded Parcel by walking its tagged fields up to
 * the end position given in the object header.
 */
package ads.internal;

import android.os.Parcel;
import android.os.Parcelable;

import ads.safeparcel.SafeParcelReader;

public final class AdCreatorParcelCreator implements Parcelable.Creator<AdCreatorParcel> {
  @Override
  public final AdCreatorParcel createFromParcel(Parcel in) {
    int end = SafeParcelReader.validateObjectHeader(in);
    int tag = 0;
    int sdkVersion = 0;
    int flags = 0;
    // Field ids 1, 2 and 3 map to flags, sdkVersion and tag. A missing field stays 0, an unknown
    // id is skipped, and a repeated id keeps its last value.
    while (in.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(in);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          flags = SafeParcelReader.readInt(in, header);
          break;
        case 2:
          sdkVersion = SafeParcelReader.readInt(in, header);
          break;
        case 3:
          tag = SafeParcelReader.readInt(in, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(in, header);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(in, end);
    return new AdCreatorParcel(flags, sdkVersion, tag);
  }

  @Override
  public final AdCreatorParcel[] newArray(int size) {
    return new AdCreatorParcel[size];
  }
}
