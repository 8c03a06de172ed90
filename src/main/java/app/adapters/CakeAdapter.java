/*
 * Lists cake images mixed with native ad rows and, on a tap, hands the chosen image to
 * CakeActivity through its static fields. Binding loads thumbnails with Picasso and decides
 * whether the download icon shows. It does this by checking a per-tag folder, named from the
 * item's tags plus "cakes", for a copy already downloaded. A tap stores the row in the position
 * field and calls openCake. That method uses the cached file or downloads it with FileDownloader
 * while the shared progress dialog shows. CakeActivity's path and edit mode are then set and the
 * hosting activity is finished, starting CakeActivity first in "card" mode.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.CakeActivity;
import com.obnonor.maker.R;
import com.obnonor.maker.model.ImageData.ImageTag;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import downloader.CancelListener;
import downloader.DownloadError;
import downloader.DownloadListener;
import downloader.DownloadProgress;
import downloader.FileDownloader;
import downloader.PauseListener;
import downloader.ProgressListener;
import downloader.StartListener;
import holders.NativeAdHolder;
import com.squareup.picasso.Callback;
import api.ApiConfig;

/**
 * Rows are NativeAd or ImageTag objects; any other type fails the ImageTag cast when bound.
 */
public class CakeAdapter extends RecyclerView.Adapter {
    final Context context;
    private final int layoutId;
    final String mode;
    LayoutInflater inflater;
    /**
     * The list given to the constructor; each adapter keeps its own.
     */
    public ArrayList items;
    /**
     * Built once in the constructor and shown by each download this adapter starts.
     */
    Dialog progressDialog;
    /**
     * Not set in the constructor; each bind and each tap resolves it again from an item's tags, so
     * its value belongs to whichever item was handled last.
     */
    private File folder;
    /**
     * Overwritten by every bind and tap; the download path keeps its own local copy instead.
     */
    File cachedFile;
    /**
     * Set by the click listener just before openCake reads it.
     */
    private int position;
    private DonutProgress progressView;
    TextView progressText;

    public CakeAdapter(Context context, int layoutId, ArrayList items, String mode) {
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        // No folder is resolved here, because it depends on each item's tags and is looked up per
        // row.
        ApiConfig.createFolders(context);

        progressDialog = new Dialog(context);
        // Inflated without a parent because it becomes the dialog's whole content.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_progress, null);
        progressView = view.findViewById(R.id.donut_progress);
        progressText = view.findViewById(R.id.txtDownload);
        progressDialog.setContentView(view);
        // A transparent window background means only the layout's own drawing shows around the
        // donut.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Native ads use view type 1, cakes view type 0
        if (items.get(position) instanceof NativeAd) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Same test as onCreateViewHolder, so non-ad rows always arrive with a CakeViewHolder.
        if (getItemViewType(position) != 1) {
            final CakeViewHolder cakeHolder = (CakeViewHolder) holder;
            ImageTag item = (ImageTag) items.get(position);


            final String url = item.image;
            if (!url.equals("")) {
                // Both callbacks hide the spinner, so it also goes away when a load fails.
                Picasso.get().load(((ImageTag) items.get(position)).image).placeholder(R.drawable.placeholder)
                        .into(cakeHolder.imageView, new Callback() {
                            @Override
                            public void onError(Exception exception) {
                                cakeHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                cakeHolder.progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                // An empty URL skips Picasso and shows the placeholder with no spinner.
                cakeHolder.imageView.setImageResource(R.drawable.placeholder);
                cakeHolder.progressBar.setVisibility(View.GONE);
            }

            // The name is what follows the last slash, e.g. "x/y/heart.png" gives "heart.png"; a
            // string with no slash is kept whole, since lastIndexOf gives -1.
            String name = url.substring(url.lastIndexOf("/") + 1);
            // The folder differs per tag: tags "round" gives a subfolder named "roundcakes", so
            // two items with one file name but different tags are cached apart.
            folder = ApiConfig.getDirectory(context, "sub", item.tags + "cakes");

            cachedFile = new File(folder + "/" + name);
            // The icon is hidden only when that exact file exists in the tag's folder.
            if (cachedFile.isFile()) {
                cakeHolder.iconView.setVisibility(View.GONE);
            } else {
                cakeHolder.iconView.setVisibility(View.VISIBLE);
            }
            // openCake takes no argument, so this bind's position is copied into the field for it.
            cakeHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CakeAdapter.this.position = position;
                    openCake();
                }
            });
        } else {
            NativeAd nativeAd = (NativeAd) items.get(position);
            // Type-1 rows come from the NativeAdHolder branch of onCreateViewHolder.
            populateNativeAdView(nativeAd, ((NativeAdHolder) holder).getAdView());
        }


    }

    /**
     * Asset views are written first and setNativeAd last; each optional asset's view is hidden
     * when the ad gives null and shown and filled otherwise, so a recycled ad view keeps no stale
     * optional value.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // INVISIBLE keeps the icon's space in the layout, while the other optional views use GONE
        // and collapse.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 gets the ad layout and all other types the image row layout.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_bg_image, parent, false);
            return new CakeViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdHolder(view);
        }
    }

    /**
     * Holder for a cake row; the thumbnail keeps the scale type set in the layout.
     */
    public class CakeViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, iconView;
        ProgressBar progressBar;
        CardView cardView;

        public CakeViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageRawBg);

            iconView = view.findViewById(R.id.imgiconSticker);
            cardView = view.findViewById(R.id.cardViewImage);
            progressBar = view.findViewById(R.id.progressRawBg);
            // Visible in every new holder until Picasso's callbacks or the empty-URL branch hide
            // it.
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Applies the tapped cake image. It recomputes the name and the tag folder from the item
     * itself, so a folder left in the field by a later bind of another row is not used.
     */
    private void openCake() {
        ImageTag item = (ImageTag) items.get(position);

        String url = item.image;
        final String name = url.substring(url.lastIndexOf("/") + 1);
        Log.d("Name",name);
        folder = ApiConfig.getDirectory(context, "sub", item.tags + "cakes");

        cachedFile = new File(folder + "/", name);
        // Kept in a local so the delayed completion uses this tap's file even if binds replace
        // cachedFile in the meantime.
        final File tappedFile = cachedFile;
        if (cachedFile.isFile()) {
            // editMode takes the item's tags, the same value that named its folder.
            CakeActivity.backgroundUri = cachedFile.getAbsolutePath();
            CakeActivity.editMode = item.tags;
            // The context must be an Activity; "card" mode starts CakeActivity before finishing,
            // and any other mode only finishes.
            if (mode.equals("card")){
                Intent i = new Intent(context, CakeActivity.class);
                context.startActivity(i);
                ((Activity) context).finish();
            }else
                ((Activity) context).finish();


        } else {
            // Saves under the tag folder and the name the cache check uses, so later binds hide
            // this row's icon.
            FileDownloader.download(url, folder.getAbsolutePath(), name)
                    .build()
                    .setOnStartListener(new StartListener() {
                        @Override
                        public void onStart() {
                            progressDialog.show();
                            progressText.setText("Downloading..");

                        }
                    }).setOnPauseListener(new PauseListener() {
                @Override
                public void onPause() {
                }
            }).setOnCancelListener(new CancelListener() {
            }).setOnProgressListener(new ProgressListener() {
                @Override
                public void onProgress(DownloadProgress progress) {
                    // Whole-number percent: 300 of 1200 bytes gives 30000 / 1200 = 25; dividing
                    // first would give 0 for every partial download.
                    int currentprogress = (int) (progress.currentBytes * 100 / progress.totalBytes);
                    progressView.setProgress(currentprogress);

                }

            }).start(new DownloadListener() {
                @Override
                public void onComplete() {
                    progressText.setText("Download Successfully");
                    // Waits 500 ms so the success text can be read before the dialog closes and
                    // the activity changes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            CakeActivity.backgroundUri = tappedFile.getAbsolutePath();
                            // item here is the one that was tapped, captured when
                            // openCake started.
                            CakeActivity.editMode = item.tags;
                            if (mode.equals("card")){
                                Intent i = new Intent(context, CakeActivity.class);
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }else
                                ((Activity) context).finish();

                        }
                    }, 500);

                }

                @Override
                public void onError(DownloadError error) {
                    // Closes the dialog and shows a toast; CakeActivity's fields stay as they
                    // were.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();

                }
            });

        }

    }

}
