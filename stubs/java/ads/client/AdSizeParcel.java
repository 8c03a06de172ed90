// Stand-in for the Google Mobile Ads SDK (not served here): an ad size as sent to the ad service.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelWriter;
import parcels.ParcelableBase;

/** The fields 2 to 16 that AdSizeParcelCreator reads. */
public final class AdSizeParcel extends ParcelableBase {
    public static final Parcelable.Creator CREATOR = new AdSizeParcelCreator();

    public final String adSize;
    public final int width;
    public final int height;
    public final boolean isFluid;
    public final int fullScreenWidthPx;
    public final int fullScreenHeightPx;
    public final AdSizeParcel[] validAdSizes;
    public final boolean multipleSizesSupported;
    public final boolean allSizesSupported;
    public final boolean adMobAppDirect;
    public final boolean auto;
    public final boolean autoHeight;
    public final boolean fullWidth;
    public final boolean autoFullWidth;
    public final boolean smartBanner;

    public AdSizeParcel(String adSize, int width, int height, boolean isFluid, int fullScreenWidthPx,
            int fullScreenHeightPx, AdSizeParcel[] validAdSizes, boolean multipleSizesSupported,
            boolean allSizesSupported, boolean adMobAppDirect, boolean auto, boolean autoHeight,
            boolean fullWidth, boolean autoFullWidth, boolean smartBanner) {
        this.adSize = adSize;
        this.width = width;
        this.height = height;
        this.isFluid = isFluid;
        this.fullScreenWidthPx = fullScreenWidthPx;
        this.fullScreenHeightPx = fullScreenHeightPx;
        this.validAdSizes = validAdSizes;
        this.multipleSizesSupported = multipleSizesSupported;
        this.allSizesSupported = allSizesSupported;
        this.adMobAppDirect = adMobAppDirect;
        this.auto = auto;
        this.autoHeight = autoHeight;
        this.fullWidth = fullWidth;
        this.autoFullWidth = autoFullWidth;
        this.smartBanner = smartBanner;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = ParcelWriter.beginHeader(out);
        ParcelWriter.writeString(out, 2, adSize, false);
        ParcelWriter.writeInt(out, 3, width);
        ParcelWriter.writeInt(out, 4, height);
        ParcelWriter.writeBoolean(out, 5, isFluid);
        ParcelWriter.writeInt(out, 6, fullScreenWidthPx);
        ParcelWriter.writeInt(out, 7, fullScreenHeightPx);
        ParcelWriter.writeTypedArray(out, 8, validAdSizes, flags, false);
        ParcelWriter.writeBoolean(out, 9, multipleSizesSupported);
        ParcelWriter.writeBoolean(out, 10, allSizesSupported);
        ParcelWriter.writeBoolean(out, 11, adMobAppDirect);
        ParcelWriter.writeBoolean(out, 12, auto);
        ParcelWriter.writeBoolean(out, 13, autoHeight);
        ParcelWriter.writeBoolean(out, 14, fullWidth);
        ParcelWriter.writeBoolean(out, 15, autoFullWidth);
        ParcelWriter.writeBoolean(out, 16, smartBanner);
        ParcelWriter.endHeader(out, begin);
    }
}
