/*
 * Rebuilds an AdSizeParcel from one parcel section of numbered fields. readHeader gives the
 * section's end, the loop reads one field header at a time and dispatches on its id, and
 * finishReading closes the section with that same end. Fields may arrive in any order, and any
 * field that is absent keeps the default set before the loop.
 */
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/** Android Parcelable creator for {@link AdSizeParcel}. */
public final class AdSizeParcelCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel in) {
    int end = ParcelReader.readHeader(in);
    String adSizeString = null;
    int width = 0;
    int height = 0;
    boolean isFluid = false;
    int adSlotFullScreenWidthPx = 0;
    int adSlotFullScreenHeightPx = 0;
    AdSizeParcel[] validAdSizes = null;
    boolean areMultipleSizesSupported = false;
    boolean areAllSizesSupported = false;
    boolean adMobAppDirect = false;
    boolean auto = false;
    boolean autoHeight = false;
    boolean fullWidth = false;
    boolean autoFullWidth = false;
    boolean smartBannerAdSize = false;
    // Ids 2 to 16 are read and any other id, including 1, is skipped. For example, a section
    // holding only id 3 = 320 and id 4 = 50 gives a 320 by 50 size with a null size string, zero
    // full-screen dimensions, null valid sizes and every flag false.
    while (in.dataPosition() < end) {
      int header = ParcelReader.readFieldHeader(in);
      switch (ParcelReader.getFieldId(header)) {
        case 2:
          adSizeString = ParcelReader.readString(in, header);
          break;
        case 3:
          width = ParcelReader.readInt(in, header);
          break;
        case 4:
          height = ParcelReader.readInt(in, header);
          break;
        case 5:
          isFluid = ParcelReader.readBoolean(in, header);
          break;
        case 6:
          adSlotFullScreenWidthPx = ParcelReader.readInt(in, header);
          break;
        case 7:
          adSlotFullScreenHeightPx = ParcelReader.readInt(in, header);
          break;
        case 8:
          // The cast succeeds only if readTypedArray returns an array whose runtime type is
          // AdSizeParcel[]; otherwise it throws ClassCastException.
          validAdSizes =
              (AdSizeParcel[]) ParcelReader.readTypedArray(in, header, AdSizeParcel.CREATOR);
          break;
        case 9:
          areMultipleSizesSupported = ParcelReader.readBoolean(in, header);
          break;
        case 10:
          areAllSizesSupported = ParcelReader.readBoolean(in, header);
          break;
        case 11:
          adMobAppDirect = ParcelReader.readBoolean(in, header);
          break;
        case 12:
          auto = ParcelReader.readBoolean(in, header);
          break;
        case 13:
          autoHeight = ParcelReader.readBoolean(in, header);
          break;
        case 14:
          fullWidth = ParcelReader.readBoolean(in, header);
          break;
        case 15:
          autoFullWidth = ParcelReader.readBoolean(in, header);
          break;
        case 16:
          smartBannerAdSize = ParcelReader.readBoolean(in, header);
          break;
        default:
          // Unknown ids are skipped rather than rejected, so a writer that adds fields still
          // produces a readable section.
          ParcelReader.skipField(in, header);
      }
    }
    ParcelReader.finishReading(in, end);
    return new AdSizeParcel(
        adSizeString,
        width,
        height,
        isFluid,
        adSlotFullScreenWidthPx,
        adSlotFullScreenHeightPx,
        validAdSizes,
        areMultipleSizesSupported,
        areAllSizesSupported,
        adMobAppDirect,
        auto,
        autoHeight,
        fullWidth,
        autoFullWidth,
        smartBannerAdSize);
  }

  /**
   * Returns AdSizeParcel[] rather than Object[] so arrays built through this creator can be cast
   * to AdSizeParcel[]; a negative size throws NegativeArraySizeException.
   */
  @Override
  public Object[] newArray(int size) {
    return new AdSizeParcel[size];
  }
}
