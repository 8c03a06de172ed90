/*
 * Holds the targeting and settings of one ad request and exposes them through MediationAdRequest.
 * The constructor splits the raw option strings into boolean custom-targeting entries and plain
 * options, which hasOption3 and hasOption6 then look up by exact match. buildRequestOptions turns
 * the stored NativeAdOptionsParcel into a NativeAdOptions, copying only the fields its version
 * carries.
 */
package ads.internal;

import android.location.Location;

import ads.client.VideoOptionsParcel;
import ads.mediation.MediationAdRequest;
import ads.video.VideoOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AdRequestParams implements MediationAdRequest {
  private final Date birthDate;
  private final int gender;
  private final Set<String> testDeviceIds;
  private final Location location;
  private final boolean personalizedAds;
  private final int requestFlags;
  private final NativeAdOptionsParcel requestSettings;
  private final List<String> options;
  private final Map<String, Boolean> customTargeting;
  private final boolean designedForFamilies;
  private final String sessionId;

  public AdRequestParams(
      Date date,
      int gender,
      Set<String> testDeviceIds,
      Location location,
      boolean personalizedAds,
      int requestFlags,
      NativeAdOptionsParcel settings,
      List<String> options,
      boolean designedForFamilies,
      int extra,
      String sessionId) {
    this.birthDate = date;
    this.gender = gender;
    this.testDeviceIds = testDeviceIds;
    this.location = location;
    this.personalizedAds = personalizedAds;
    this.requestFlags = requestFlags;
    this.requestSettings = settings;
    this.designedForFamilies = designedForFamilies;
    this.sessionId = sessionId;
    this.options = new ArrayList<>();
    this.customTargeting = new HashMap<>();

    // Null options leave both collections empty. An entry of the form custom:key:value is kept
    // only when value is exactly true or false. Because split has a limit of 3, any further colons
    // stay in the value, so custom:a:b:c gives value b:c and is dropped, as is custom:a with only
    // two parts. A later entry for the same key overwrites an earlier one.
    if (options != null) {
      for (String option : options) {
        if (option.startsWith("custom:")) {
          String[] parts = option.split(":", 3);
          if (parts.length == 3) {
            if ("true".equals(parts[2])) {
              customTargeting.put(parts[1], true);
            } else if ("false".equals(parts[2])) {
              customTargeting.put(parts[1], false);
            }
          }
        } else {
          // Anything not starting with custom: is kept verbatim, duplicates included.
          this.options.add(option);
        }
      }
    }
  }

  @Override
  public Map<String, Boolean> getCustomTargeting() {
    return customTargeting;
  }

  @Override
  public boolean hasOption3() {
    return options.contains("3");
  }

  @Override
  public boolean isDesignedForFamilies() {
    return designedForFamilies;
  }

  @Override
  public Date getBirthDate() {
    return birthDate;
  }

  @Override
  public boolean isPersonalizedAds() {
    return personalizedAds;
  }

  @Override
  public Set<String> getTestDeviceIds() {
    return testDeviceIds;
  }

  @Override
  public ads.nativead.NativeAdOptions getMediationConfig() {
    return NativeAdOptionsParcel.toNativeAdOptions(requestSettings);
  }

  @Override
  public ads.formats.NativeAdOptions buildRequestOptions() {
    ads.formats.NativeAdOptions.Builder builder = new ads.formats.NativeAdOptions.Builder();
    NativeAdOptionsParcel settings = requestSettings;
    // With no settings, the builder's defaults are returned.
    if (settings == null) {
      return builder.build();
    }
    // Cases fall through, so each version also gets everything the lower ones set. Version 4 sets
    // all eight fields, 3 skips mute-this-ad and aspect ratio, and 2 adds only AdChoices
    // placement. Any other version, such as 1 or 5, gets just the three base image fields.
    switch (settings.version) {
      case 4:
        builder.setRequestCustomMuteThisAd(settings.customMuteThisAdRequested);
        builder.setMediaAspectRatio(settings.mediaAspectRatio);
        // fall through
      case 3:
        VideoOptionsParcel videoOptions = settings.videoOptions;
        if (videoOptions != null) {
          builder.setVideoOptions(new VideoOptions(videoOptions));
        }
        // fall through
      case 2:
        builder.setAdChoicesPlacement(settings.adChoicesPlacement);
        // fall through
      default:
        builder.setReturnUrlsForImageAssets(settings.returnUrlsForImageAssets);
        builder.setImageOrientation(settings.imageOrientation);
        builder.setRequestMultipleImages(settings.requestMultipleImages);
        return builder.build();
    }
  }

  @Override
  public int getRequestFlags() {
    return requestFlags;
  }

  @Override
  public boolean hasOption6() {
    return options.contains("6");
  }

  @Override
  public int getGender() {
    return gender;
  }
}
