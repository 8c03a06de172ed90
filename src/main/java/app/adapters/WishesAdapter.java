/*
 * Shows a grid of wish images and opens WishesPreviewActivity at the tapped one, with an
 * interstitial ad in front when the app preferences enable ads. The constructor starts loading one
 * ad. A tap stores its position in selectedPosition and calls showAdThenOpen. That method shows a
 * loaded ad and opens the preview from the ad's dismiss or show-failure callback, or opens it at
 * once when no ad is ready. Only one loaded ad is held at a time, in interstitialAd.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.R;
import com.obnonor.maker.WishesPreviewActivity;
import com.obnonor.maker.model.ImagesResponse;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class WishesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList wishes;

    private utils.AppPrefs adManager;
    /**
     * This is null while loading, after a failed load and right after an ad is shown;
     * showAdThenOpen treats null as "skip the ad".
     */
    private InterstitialAd interstitialAd;
    /**
     * It is written by a tap and read when the ad callbacks fire, so the preview opens at the most
     * recently tapped row.
     */
    private int selectedPosition;

    LayoutInflater inflater;

    public WishesAdapter(Context context, int layoutId, ArrayList wishes) {
        this.context = context;
        this.layoutId = layoutId;
        this.wishes = wishes;
        inflater = LayoutInflater.from(context);

        adManager = new utils.AppPrefs(context);

        // With ads off nothing is loaded, interstitialAd stays null and every tap opens the
        // preview directly.
        if (adManager.isAdsEnabled()) {

            loadInterstitial();
        }
    }

    public class WishViewHolder extends RecyclerView.ViewHolder {

        ImageView wishImage;
        CardView wishCard;
        ProgressBar wishProgress;
        ImageView wishIcon;

        public WishViewHolder(View view) {
            super(view);

            wishImage = view.findViewById(R.id.imageRawBg);
            // Center crop fills the card, cutting off the image's edges rather than leaving empty
            // bands.
            wishImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            wishIcon = view.findViewById(R.id.imgiconSticker);

            wishCard = view.findViewById(R.id.cardViewImage);
            wishProgress = view.findViewById(R.id.progressRawBg);
            // The spinner starts visible and is hidden by bindWish when the load ends or when
            // there is no URL.
            wishProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWish((WishViewHolder) holder, position);
    }

    public void bindWish(final WishViewHolder holder, final int position) {

        // Empty image goes to the placeholder without a load, and the progress spinner is hidden.
        if (!((ImagesResponse.ImageItem) wishes.get(position)).image.equals("")) {

            Picasso.get()
                    .load(((ImagesResponse.ImageItem) wishes.get(position)).image)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.wishImage, new com.squareup.picasso.Callback() {

                        @Override
                        public void onError(Exception e) {
                            holder.wishProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess() {
                            holder.wishProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            holder.wishImage.setImageResource(R.drawable.placeholder);
            holder.wishProgress.setVisibility(View.GONE);
        }

        holder.wishImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The bind-time position is stored on the adapter because the ad callbacks run
                // later and read it from there.
                selectedPosition = position;

                showAdThenOpen();
            }
        });
    }

    @Override
    public WishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(layoutId, parent, false);
        return new WishViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return wishes.size();
    }

    private void openPreview(int position) {

        Intent intent = new Intent(context, WishesPreviewActivity.class);
        // The whole list goes in as a Serializable extra, together with the start index, so the
        // preview can page through every wish. Its ImageItem elements must therefore be
        // serializable for the intent to be delivered.
        intent.putExtra("listItems", wishes);
        intent.putExtra("current_pos", position);
        // The category id is taken from the tapped item.
        intent.putExtra("cat_id", ((ImagesResponse.ImageItem) wishes.get(position)).cat_id);
        context.startActivity(intent);
    }

    private void loadInterstitial() {

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // The ad unit id comes from string resources; the load runs asynchronously and reports to
        // exactly one of the two callbacks below.
        InterstitialAd.load(context, context.getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // After a failure, taps fall through to opening the preview directly until a later
                // load succeeds.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                // The outer field is reached through WishesAdapter.this because the parameter has
                // the same name.
                WishesAdapter.this.interstitialAd = interstitialAd;
            }
        });
    }

    // the preview opens once the ad is closed or could not be shown
    private void showAdThenOpen() {

        // A shown ad is used up, so a new one is loaded for later taps.
        if (interstitialAd != null) {

            // The callback is set before show so that both the dismiss and the show-failure paths
            // reach openPreview.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);

                    // The user still gets the preview if the ad cannot be shown.
                    openPreview(selectedPosition);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();

                    openPreview(selectedPosition);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });

            // show needs an Activity, so with ads on the adapter must be built with an Activity
            // context.
            interstitialAd.show((Activity) context);
            // The field is cleared at once so that a tap before the next load finishes skips the
            // ad instead of reusing this one.
            interstitialAd = null;
            loadInterstitial();
        } else {

            // With no ad ready, the preview opens straight away.
            openPreview(selectedPosition);
        }
    }
}
