/*
 * Lists items as images loaded with Picasso and, on a tap, opens a GIF preview screen with the
 * whole list, the tapped position and the category id. When ads are enabled in the app
 * preferences, the constructor starts loading an interstitial; a tap with a loaded ad shows it
 * first and opens the preview once it is dismissed or fails to show, while a tap without one opens
 * the preview at once. The interstitialAd field is shared by the load callback, which fills or
 * clears it, and the tap path, which uses it up and starts the next load.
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

import utils.AppPrefs;

import com.obnonor.maker.GIFPreviewActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.DetailsResponse;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GifListAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final int layoutId;
    /**
     * Each element is cast to DetailsResponse.DetailItem when bound, and the whole list goes to
     * the preview screen.
     */
    public ArrayList items;
    private final String catId;
    LayoutInflater inflater;

    private AppPrefs adManager;
    private InterstitialAd interstitialAd;
    /**
     * Holds the most recent tap so the ad callbacks, which run after the ad closes, know which
     * position to open.
     */
    private int selectedPos;

    public GifListAdapter(Context context, int layout, ArrayList itemList, String catId) {
        this.context = context;
        this.layoutId = layout;
        items = itemList;
        this.catId = catId;
        this.inflater = LayoutInflater.from(context);

        // With ads disabled no load is ever started, interstitialAd stays null and every tap opens
        // the preview directly.
        adManager = new AppPrefs(context);
        if (adManager.isAdsEnabled()) {
            loadInterstitial();
        }
    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(this.layoutId, parent, false);
        return new GifViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((GifViewHolder) holder, position);
    }

    public void bindItem(final GifViewHolder holder, final int position) {

        // An empty image URL shows the placeholder instead of a load, and hides the progress bar.
        if (!((DetailsResponse.DetailItem) items.get(position)).image.equals("")) {
            // Picasso shows the placeholder while loading; success and error both hide the
            // progress bar that the holder made visible.
            Picasso.get()
                    .load(((DetailsResponse.DetailItem) items.get(position)).image)
                    .placeholder(R.drawable.placeholder)
                    .into(holder.image, new Callback() {

                        public void onError(Exception e) {
                            holder.progress.setVisibility(View.GONE);
                        }

                        public void onSuccess() {
                            holder.progress.setVisibility(View.GONE);
                        }
                    });
        }
        else {
            holder.image.setImageResource(R.drawable.placeholder);
            holder.progress.setVisibility(View.GONE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    selectedPos = position;
                    showAdThenPreview();
                }
            });
    }


    private void showAdThenPreview() {
        if (interstitialAd != null) {
            // The callback is set before show is called. Every path, dismiss or failure to show,
            // ends in openPreview. A shown ad is used up, so a new one is loaded for later taps.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    openPreview(selectedPos);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // Code to be executed when the ad fails to show.
                    openPreview(selectedPos);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // Code to be executed when an impression is recorded.
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    // Code to be executed when the interstitial ad is shown.
                }
            });
            // The cast needs the adapter to have been built with an Activity context, since show
            // takes an Activity.
            interstitialAd.show((Activity) context);
            interstitialAd = null;
            loadInterstitial();
        } else {
            openPreview(selectedPos);
        }
    }

    private void openPreview(int position) {
        Intent intent = new Intent(context, GIFPreviewActivity.class);
        // The adapter's list is sent as a Serializable extra, so its items must be
        // serializable.
        intent.putExtra("listItems", items);
        // The preview gets the full list plus this index rather than a single item.
        intent.putExtra("current_pos", position);
        intent.putExtra("cat_id", catId);
        context.startActivity(intent);
    }

    /**
     * Loading is asynchronous, so interstitialAd keeps its current value until a callback runs; a
     * tap during the load finds null and opens the preview without an ad.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context,
                context.getResources().getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // No retry starts here, and a new load only starts after an ad was shown,
                        // so once a load fails later taps go straight to the preview.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView iconSticker;
        CardView card;
        ProgressBar progress;

        public GifViewHolder(View view) {
            super(view);

            this.image = (ImageView) view.findViewById(R.id.imageRawBg);
            // Scales the image to fill the view, cropping what overflows.
            this.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.iconSticker = (ImageView) view.findViewById(R.id.imgiconSticker);
            this.card = (CardView) view.findViewById(R.id.cardViewImage);
            this.progress = (ProgressBar) view.findViewById(R.id.progressRawBg);
            // Each new holder starts with the progress bar showing; bindItem hides it when the
            // image has loaded or failed, or when the URL is empty.
            this.progress.setVisibility(View.VISIBLE);

        }

    }

}
