/*
 * Holds one adapter response as eight values and writes them into a parcel as numbered fields, so
 * it can be passed across binder calls such as ResponseInfoProxy's reads. Reading goes through
 * CREATOR, so the field numbers written here are what the reader matches on.
 */
package ads.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelableBase;
import parcels.ParcelWriter;

/** Parcelable describing an adapter response. */
public final class AdResponseParcel extends ParcelableBase {
  public static final Parcelable.Creator<AdResponseParcel> CREATOR = new AdResponseParcelCreator();

  public final String adUnit;

  /**
   * Unlike most fields, expiryMillis and adRequestInfo are not final, so they can be changed after
   * construction, and writeToParcel sends whatever values they hold at that moment.
   */
  public long expiryMillis;

  public AdRequestInfo adRequestInfo;

  public final Bundle extras;

  public final String requestId;

  public final String mediationAdapter;

  public final String errorDomain;

  public final String responseBody;

  public AdResponseParcel(
      String adUnitId,
      long expiryTimeMillis,
      AdRequestInfo adRequestInfo,
      Bundle extras,
      String requestId,
      String mediationAdapter,
      String errorDomain,
      String responseBody) {
    this.adUnit = adUnitId;
    this.expiryMillis = expiryTimeMillis;
    this.adRequestInfo = adRequestInfo;
    this.extras = extras;
    this.requestId = requestId;
    this.mediationAdapter = mediationAdapter;
    this.errorDomain = errorDomain;
    this.responseBody = responseBody;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Every field write must sit between beginHeader and endHeader, and endHeader must be given
    // the position that beginHeader returned so it can close this object's section.
    int begin = ParcelWriter.beginHeader(parcel);
    ParcelWriter.writeString(parcel, 1, adUnit, false);
    ParcelWriter.writeLong(parcel, 2, expiryMillis);
    ParcelWriter.writeParcelable(parcel, 3, adRequestInfo, flags, false);
    ParcelWriter.writeBundle(parcel, 4, extras, false);
    ParcelWriter.writeString(parcel, 5, requestId, false);
    ParcelWriter.writeString(parcel, 6, mediationAdapter, false);
    ParcelWriter.writeString(parcel, 7, errorDomain, false);
    ParcelWriter.writeString(parcel, 8, responseBody, false);
    ParcelWriter.endHeader(parcel, begin);
  }
}
