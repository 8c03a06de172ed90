// Stand-in for the Google Mobile Ads SDK (not served here): the reader of AdResponseParcel.
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/** Reads the fields 1 to 8 that AdResponseParcel writes. */
public final class AdResponseParcelCreator implements Parcelable.Creator<AdResponseParcel> {

    @Override
    public AdResponseParcel createFromParcel(Parcel in) {
        int end = ParcelReader.readHeader(in);
        String adUnit = null;
        long expiryMillis = 0;
        AdRequestInfo adRequestInfo = null;
        Bundle extras = null;
        String requestId = null;
        String mediationAdapter = null;
        String errorDomain = null;
        String responseBody = null;
        while (in.dataPosition() < end) {
            int header = ParcelReader.readFieldHeader(in);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    adUnit = ParcelReader.readString(in, header);
                    break;
                case 2:
                    expiryMillis = ParcelReader.readLong(in, header);
                    break;
                case 3:
                    adRequestInfo = ParcelReader.readParcelable(in, header, AdRequestInfo.CREATOR);
                    break;
                case 4:
                    extras = ParcelReader.readBundle(in, header);
                    break;
                case 5:
                    requestId = ParcelReader.readString(in, header);
                    break;
                case 6:
                    mediationAdapter = ParcelReader.readString(in, header);
                    break;
                case 7:
                    errorDomain = ParcelReader.readString(in, header);
                    break;
                case 8:
                    responseBody = ParcelReader.readString(in, header);
                    break;
                default:
                    ParcelReader.skipField(in, header);
            }
        }
        ParcelReader.finishReading(in, end);
        return new AdResponseParcel(
                adUnit, expiryMillis, adRequestInfo, extras, requestId, mediationAdapter, errorDomain, responseBody);
    }

    @Override
    public AdResponseParcel[] newArray(int size) {
        return new AdResponseParcel[size];
    }
}
