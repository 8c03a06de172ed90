// Stand-in for the Google Mobile Ads SDK (not served here): the parcel form of an ad load error,
// which AdResponseParcel carries and ads.common.AdLoadError.toInternalError() gives.
package ads.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;
import parcels.ParcelWriter;
import parcels.ParcelableBase;

public final class AdRequestInfo extends ParcelableBase {
    public static final Parcelable.Creator<AdRequestInfo> CREATOR = new Parcelable.Creator<AdRequestInfo>() {
        @Override
        public AdRequestInfo createFromParcel(Parcel in) {
            int end = ParcelReader.readHeader(in);
            int code = 0;
            String message = null;
            String domain = null;
            while (in.dataPosition() < end) {
                int header = ParcelReader.readFieldHeader(in);
                switch (ParcelReader.getFieldId(header)) {
                    case 1:
                        code = ParcelReader.readInt(in, header);
                        break;
                    case 2:
                        message = ParcelReader.readString(in, header);
                        break;
                    case 3:
                        domain = ParcelReader.readString(in, header);
                        break;
                    default:
                        ParcelReader.skipField(in, header);
                }
            }
            ParcelReader.finishReading(in, end);
            return new AdRequestInfo(code, message, domain);
        }

        @Override
        public AdRequestInfo[] newArray(int size) {
            return new AdRequestInfo[size];
        }
    };

    public final int code;
    public final String message;
    public final String domain;

    public AdRequestInfo(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int begin = ParcelWriter.beginHeader(out);
        ParcelWriter.writeInt(out, 1, code);
        ParcelWriter.writeString(out, 2, message, false);
        ParcelWriter.writeString(out, 3, domain, false);
        ParcelWriter.endHeader(out, begin);
    }
}
