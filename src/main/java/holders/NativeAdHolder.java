/*
 * Wraps one list row that shows a native ad: the constructor finds the ad view in the row and
 * registers each asset view with it, so callers only fill those views and pass the ad to the
 * NativeAdView that getAdView returns.
 */
package holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.obnonor.maker.R;

/**
 * List row over the ad_unified layout; its ad view has every asset view registered, ready to be
 * filled from a native ad.
 */
public class NativeAdHolder extends RecyclerView.ViewHolder {

    private final NativeAdView adView;

    public NativeAdHolder(View itemView) {
        super(itemView);
        // The row layout must contain ad_view, or every call below fails on a null view; each
        // asset is looked up inside adView, so its id must sit within that view.
        adView = itemView.findViewById(R.id.ad_view);
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
    }

    public NativeAdView getAdView() {
        return adView;
    }
}
