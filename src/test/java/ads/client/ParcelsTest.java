/*
 * Writes parcel classes into an Android Parcel under Robolectric and reads them back, checking
 * that each field survives, including a null string, a nested error, a Bundle and an array of
 * nested sizes. roundTrip puts a marker int after each value, so a reader that consumes too little
 * or too much of the parcel fails the check. The last case writes a field id the reader does not
 * know with ParcelWriter, to show that it is skipped and the known field is still read.
 */
package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ads.internal.AdCreatorParcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import parcels.ParcelWriter;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {

    /** Writes the value with an int after it, reads the value back and checks the int is next. */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        // Parcel.obtain takes a parcel from a pool; the finally block recycles it even when an
        // assertion fails.
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // 77 is a marker: if createFromParcel stops short of its data or reads past it, the
            // next int read is not 77.
            parcel.writeInt(77);
            // Writing leaves the position at the end, so it is moved back to 0 before reading.
            parcel.setDataPosition(0);
            T read = creator.createFromParcel(parcel);
            assertEquals(77, parcel.readInt());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void responseAndVersionParcelsReadBackWhatWasWritten() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // The error is nested inside the response, so its code and message have to survive as part
        // of the outer parcel.
        AdRequestInfo error = new AdRequestInfo(3, "No fill", "com.google.android.gms.ads");
        // The sixth argument is null and is expected back as a null mediationAdapter, not as an
        // empty string.
        AdResponseParcel response = roundTrip(
                new AdResponseParcel("unit", 1234L, error, extras, "req", null, "domain", "body"),
                AdResponseParcel.CREATOR);
        assertEquals("unit", response.adUnit);
        assertEquals(1234L, response.expiryMillis);
        assertEquals(3, response.adRequestInfo.code);
        assertEquals("No fill", response.adRequestInfo.message);
        assertEquals("v", response.extras.getString("k"));
        assertEquals("req", response.requestId);
        assertNull(response.mediationAdapter);
        assertEquals("domain", response.errorDomain);
        assertEquals("body", response.responseBody);

        VersionInfoParcel version = roundTrip(new VersionInfoParcel(22, 6, "release", 99L), VersionInfoParcel.CREATOR);
        assertEquals(22, version.majorVersion);
        assertEquals(6, version.minorVersion);
        assertEquals("release", version.label);
        assertEquals(99L, version.durationMillis);
    }

    @Test
    public void creatorsReadWhatWasWrittenAndSkipUnknownFields() {
        // A banner with every flag false is nested as the single valid size, to check that parcels
        // inside an array come back intact.
        AdSizeParcel banner = new AdSizeParcel("320x50", 320, 50, false, 0, 0, null,
                false, false, false, false, false, false, false, false);
        // Negative width and height and a mix of true and false flags check that signs and each
        // flag's position survive; only some of these values are asserted below.
        AdSizeParcel size = (AdSizeParcel) roundTrip(new AdSizeParcel("fluid", -3, -4, true, 1080, 1920,
                new AdSizeParcel[] {banner}, true, false, false, false, false, true, false, true), AdSizeParcel.CREATOR);
        assertEquals("fluid", size.adSize);
        assertEquals(-4, size.height);
        assertTrue(size.isFluid && size.multipleSizesSupported && size.fullWidth && size.smartBanner);
        assertEquals(1920, size.fullScreenHeightPx);
        assertEquals(320, size.validAdSizes[0].width);
        assertEquals("320x50", size.validAdSizes[0].adSize);

        // Three distinct values would show if two of the fields were swapped.
        AdCreatorParcel creator = roundTrip(new AdCreatorParcel(1, 2, 3), AdCreatorParcel.CREATOR);
        assertEquals(1, creator.flags);
        assertEquals(2, creator.sdkVersion);
        assertEquals(3, creator.tag);

        // A field the reader does not know (id 9) is stepped over.
        VersionInfoParcel version = roundTrip(new Parcelable() {
            @Override
            public void writeToParcel(Parcel out, int flags) {
                // beginHeader returns the start position, which endHeader needs to close the
                // object after its fields.
                int begin = ParcelWriter.beginHeader(out);
                // Field 9 is written before field 1, so the reader must step over it to reach
                // field 1, and the marker int then checks that it stopped at the right place.
                ParcelWriter.writeString(out, 9, "from a newer sender", false);
                ParcelWriter.writeInt(out, 1, 23);
                ParcelWriter.endHeader(out, begin);
            }

            @Override
            public int describeContents() {
                return 0;
            }
        }, VersionInfoParcel.CREATOR);
        assertEquals(23, version.majorVersion);
        // Only field 1 was written, so label keeps its default null.
        assertNull(version.label);
    }
}
