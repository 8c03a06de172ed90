/*
 * Shows a grid of background images mixed with native ad rows, and turns a tap on an image into a
 * chosen background. Binding loads each thumbnail with Picasso. It also checks whether the full
 * file is already in the backgrounds folder, and shows the download icon only when it is not. A
 * tap stores the row in the position field and calls openBackground. That method either uses the
 * cached file at once or downloads it with FileDownloader behind a progress dialog built in the
 * constructor. Either way the path goes into MainActivity's static fields and the hosting activity
 * is finished, after starting MainActivity first when mode is "card".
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

import com.obnonor.maker.MainActivity;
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
 * Items are either NativeAd or ImageTag objects; any other type fails the ImageTag cast when its
 * row is bound.
 */
public class BackgroundAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final int layoutId;
    private final String mode;
    LayoutInflater inflater;
    /**
     * The list given to the constructor; each adapter keeps its own, so a newer adapter leaves
     * this one's rows alone.
     */
    public ArrayList items;
    /**
     * Built once in the constructor and shown by every download this adapter starts.
     */
    Dialog progressDialog;
    /**
     * Folder for full-size backgrounds, resolved once in the constructor; the cache check in
     * binding and the download target both use it.
     */
    private File folder;
    /**
     * Rewritten by every bind and every tap, so it only names the file of the latest one; code
     * that needs one particular tap's file copies it into a local first.
     */
    private File cachedFile;
    /**
     * Row of the last tapped image, set by the click listener just before openBackground reads it;
     * the parameters of the same name in the view methods hide it, hence the qualified assignment
     * in the listener.
     */
    private int position;
    /**
     * Lives inside the dialog's layout and is kept here so download callbacks can update the donut
     * and its text.
     */
    private DonutProgress progressView;
    private TextView progressText;

    public BackgroundAdapter(Context context, int layoutId, ArrayList items,String mode) {
        super();
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        ApiConfig.createFolders(context);
        folder = ApiConfig.getDirectory(context, "sub", "backgrounds");

        progressDialog = new Dialog(context);
        // Inflated with no parent because the view becomes the dialog's whole content rather than
        // part of a list.
        View view = LayoutInflater.from(context).inflate(R.layout.raw_progress, null);
        progressView = view.findViewById(R.id.donut_progress);
        progressText = view.findViewById(R.id.txtDownload);
        progressDialog.setContentView(view);
        // A transparent window background lets the layout's own drawing show instead of the
        // default dialog frame.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public int getItemCount() {
        // Ad rows and image rows are counted alike, since both share the one list.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Native ads use view type 1, backgrounds view type 0
        if (items.get(position) instanceof NativeAd) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Uses the same test as onCreateViewHolder, so any non-ad row here always holds a
        // BackgroundViewHolder.
        if (getItemViewType(position) != 1) {
            final BackgroundViewHolder backgroundHolder = (BackgroundViewHolder) holder;
            ImageTag item = (ImageTag) items.get(position);


            final String url = item.image;
            // An empty URL gets the placeholder and no load, so the progress bar is hidden at once.
            if (!url.equals("")) {
                // Picasso shows the placeholder while loading; both callbacks hide the spinner, so
                // it goes away whether the thumbnail arrives or fails.
                Picasso.get().load(((ImageTag) items.get(position)).image).placeholder(R.drawable.placeholder)
                        .into(backgroundHolder.imageView, new Callback() {
                            @Override
                            public void onError(Exception exception) {
                                backgroundHolder.progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess() {
                                backgroundHolder.progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                backgroundHolder.imageView.setImageResource(R.drawable.placeholder);
                backgroundHolder.progressBar.setVisibility(View.GONE);
            }

            // The file name is everything after the last slash, e.g. "a/b/rose.jpg" gives
            // "rose.jpg"; with no slash lastIndexOf returns -1, so the whole string is kept.
            // openBackground names downloads by the same rule, so this check matches what a
            // download writes.
            String name = url.substring(url.lastIndexOf("/") + 1);
            cachedFile = new File(folder + "/" + name);
            // The icon is hidden only when a regular file of that name exists; an empty URL gives
            // an empty name, the path then names the folder itself, isFile is false and the icon
            // shows.
            if (cachedFile.isFile()) {
                backgroundHolder.iconView.setVisibility(View.GONE);
            } else {
                backgroundHolder.iconView.setVisibility(View.VISIBLE);
            }
            // openBackground takes no argument, so the listener copies this bind's position into
            // the field for it to read.
            backgroundHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BackgroundAdapter.this.position = position;
                    openBackground();
                }
            });
        } else {
            // Type-1 rows are created by the NativeAdHolder branch of onCreateViewHolder, so this
            // cast matches.
            NativeAd nativeAd = (NativeAd) items.get(position);
            populateNativeAdView(nativeAd, ((NativeAdHolder) holder).getAdView());
        }


    }

    /**
     * Headline, body and button text are always written; each optional asset's view is hidden when
     * the ad gives null and shown and filled otherwise, so a recycled ad view shows no optional
     * value from an earlier ad.
     */
    private void populateNativeAdView(NativeAd nativeAd,
                                      NativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon uses INVISIBLE, unlike the GONE of the other optional views, so the icon
        // keeps its space in the layout.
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

        // Called after every asset view is filled, so the view is tied to this ad once its content
        // is in place.
        adView.setNativeAd(nativeAd);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 1 gets the ad layout and every other type the image row layout, matching the
        // test in onBindViewHolder.
        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_bg_image, parent, false);
            return new BackgroundViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_unified, parent, false);
            return new NativeAdHolder(view);
        }
    }

    /**
     * Holder for one image row: thumbnail, download icon, loading spinner and card.
     */
    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView, iconView;
        ProgressBar progressBar;
        CardView cardView;

        public BackgroundViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageRawBg);
            // FIT_XY stretches the thumbnail to fill the view, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            iconView = view.findViewById(R.id.imgiconSticker);
            cardView = view.findViewById(R.id.cardViewImage);
            progressBar = view.findViewById(R.id.progressRawBg);
            // Visible in each new holder until a bind's load callback or the empty-URL branch
            // hides it.
            progressBar.setVisibility(View.VISIBLE);


        }
    }

    /**
     * Applies the tapped background. It reads the row from the position field and derives the file
     * name as binding does. It goes on at once when the file is cached, or downloads it first.
     */
    private void openBackground() {
        ImageTag item = (ImageTag) items.get(position);

        final String backgroundUrl = item.image;
        final String name = backgroundUrl.substring(backgroundUrl.lastIndexOf("/") + 1);
        Log.d("Name",name);
        cachedFile = new File(folder + "/", name);
        // Later binds may overwrite cachedFile while the download runs, so the delayed completion
        // uses this copy.
        final File tappedFile = cachedFile;
        if (cachedFile.isFile()) {
            // Writes MainActivity's static background path and clears both selection flags before
            // leaving.
            MainActivity.backgroundPath = cachedFile.getAbsolutePath();
            MainActivity.colorSelected = false;
            MainActivity.gradientSelected = false;
            // The context must be an Activity for the finish call; "card" mode starts MainActivity
            // first, while any other mode only finishes the current activity.
            if (mode.equals("card")){
                Intent i = new Intent(context, MainActivity.class);
                context.startActivity(i);
                ((Activity) context).finish();
            }else
                ((Activity) context).finish();

        } else {
            // Saves into the backgrounds folder under the name the cache check uses, so a later
            // bind or tap finds the file and skips the download.
            FileDownloader.download(backgroundUrl, folder.getAbsolutePath(), name)
                    .build()
                    .setOnStartListener(new StartListener() {
                        @Override
                        public void onStart() {
                            // The dialog opens only once the downloader reports the start.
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
                    // Whole-number percent: 512 of 2048 bytes gives 51200 / 2048 = 25; multiplying
                    // before dividing keeps integer division from giving 0 for every partial
                    // download.
                    int currentprogress = (int) (progress.currentBytes * 100 / progress.totalBytes);
                    progressView.setProgress(currentprogress);

                }

            }).start(new DownloadListener() {
                @Override
                public void onComplete() {
                    progressText.setText("Download Successfully");
                    // The half-second delay leaves "Download Successfully" on screen before the
                    // dialog closes and the activity moves on.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            MainActivity.colorSelected = false;
                            MainActivity.gradientSelected = false;
                            MainActivity.backgroundPath = tappedFile.getAbsolutePath();
                            if (mode.equals("card")){
                                Intent i = new Intent(context, MainActivity.class);
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }else
                                ((Activity) context).finish();

                        }
                    }, 500);

                }

                @Override
                public void onError(DownloadError error) {
                    // On failure the dialog closes and a toast is shown, and no MainActivity field
                    // is changed.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Failed to download image", Toast.LENGTH_SHORT).show();

                }
            });

        }

    }

}
