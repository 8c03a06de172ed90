/*
 * Shows a saved image or GIF, passed in as a File extra, and lets the user share or delete it.
 * onCreate reads the file, then shows it in a Fresco view with autoplay when the path ends in
 * .gif, or in a plain ImageView otherwise. When the device is online, one native ad is requested
 * up front and kept in a field. Pressing delete inflates an ad layout, fills it from that ad if
 * one arrived, and embeds it in the confirmation dialog. Sharing goes through a FileProvider
 * content URI, a banner loads only when ads are enabled and the device is online, and the native
 * ad is destroyed with the activity.
 */
package com.obnonor.maker;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

import utils.AppPrefs;

import api.ApiConfig;

public class ImagePreviewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleText;

    private LayoutInflater layoutInflater;
    private NativeAd nativeAd;
    /**
     * The inflated ad layout placed in the delete dialog. It is replaced by a new inflation on
     * every delete press.
     */
    private View adView;
    /**
     * Only its isConnected check is used here, to gate both ad loading and ad display.
     */
    private AppPrefs networkChecker;

    private ImageView imagePreview;
    private SimpleDraweeView gifPreview;
    private Button deleteButton, shareButton;
    /**
     * The file being previewed, shared and deleted, taken from the "outputfile" extra.
     */
    private File outputFile;

    /**
     * The banner becomes visible only in onAdLoaded, so a failed load leaves it as the layout
     * defines it.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    // Preloads one native ad that is later shown inside the delete dialog.
    private void loadNativeAd() {
        AdLoader.Builder builder =
                new AdLoader.Builder(
                        this,
                        getString(R.string.native_ad_unit_id));

        // On success the ad is kept in the field for prepareAdView to use. On failure the field is
        // cleared, which makes the delete dialog hide its ad area.
        AdLoader adLoader =
                builder
                        .forNativeAd(
                                new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(NativeAd ad) {
                                        nativeAd = ad;
                                    }
                                })
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        Log.e(
                                                "MainActivity",
                                                "The previous native ad failed to load. Attempting to"
                                                        + " load another.");
                                        nativeAd = null;

                                    }
                                })
                        .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Expects prepareAdView to have registered every asset view first, because each getter here is
     * cast and used directly. Each optional asset is shown only when the ad supplies it; otherwise
     * its view is hidden.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

        adView.setVisibility(View.VISIBLE);

        // Some assets are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon is made INVISIBLE rather than GONE, so its space in the layout is kept.
        // The other optional assets collapse with GONE.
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Runs on each delete press and inflates a new copy of the ad layout with no parent, because
     * the dialog becomes its parent through setView. When the device is online and an ad has
     * arrived, it registers every asset view on the inner NativeAdView and populates it. Otherwise
     * the whole inflated view is hidden, so the dialog shows only its text and buttons.
     */
    private void prepareAdView() {
        layoutInflater = LayoutInflater.from(this);
        adView =
                layoutInflater.inflate(R.layout.ad_unified, null);
        if(networkChecker.isConnected()){

            if (nativeAd != null) {

                // This local adView shadows the field. Here it is the NativeAdView found inside
                // the inflated layout, while this.adView is the root view handed to the dialog.
                NativeAdView adView = this.adView.findViewById(R.id.ad_view);

                // Set the media view.
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

                // Set other ad assets.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                populateNativeAdView(nativeAd, adView);

            } else {

                // Here adView refers to the field again, the inflated root, so the whole ad area
                // collapses in the dialog.
                adView.setVisibility(View.GONE);
            }
        }
        else {

            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        networkChecker = new AppPrefs(getApplicationContext());
        // The native ad is requested at startup so it has time to arrive before the user presses
        // delete.
        if (networkChecker.isConnected())
            loadNativeAd();

        Bundle extras = getIntent().getExtras();
        // The launching intent is expected to carry a File under the "outputfile" key.
        outputFile = (File) extras.get("outputfile");

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");

        // Assign Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Create TextView to create title text color and font style for toolbar
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleText.setTypeface(font);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setSelected(true);
        titleText.setText(getResources().getString(R.string.app_name));

        imagePreview = (ImageView) findViewById(R.id.imgPreview);
        gifPreview = (SimpleDraweeView) findViewById(R.id.imgGIFPreview);
        deleteButton = (Button) findViewById(R.id.btnPreviewDelete);
        shareButton = (Button) findViewById(R.id.btnPreviewShare);

        // The path suffix alone decides the viewer: ".gif" uses the Fresco view so the animation
        // plays, and anything else uses the plain ImageView. The check is case-sensitive, so a
        // ".GIF" file takes the still-image path.
        if (outputFile.getAbsolutePath().endsWith(".gif")) {
            gifPreview.setVisibility(View.VISIBLE);
            imagePreview.setVisibility(View.GONE);
            // A progress bar colored from the app's resources, shown while Fresco loads the file.
            ProgressBarDrawable progressBar = new ProgressBarDrawable();
            progressBar.setColor(getResources().getColor(R.color.colorAccent));
            progressBar.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            progressBar.setRadius(getResources().getDimensionPixelSize(R.dimen.drawee_hierarchy_progress_radius));
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(outputFile))
                            .setCacheChoice(ImageRequest.CacheChoice.DEFAULT)
                            .build();
            // Autoplay starts the animation once it has loaded, and tap-to-retry lets the user
            // reload it if loading fails.
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder().setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .setTapToRetryEnabled(true)
                            .build();
            gifPreview.getHierarchy().setProgressBarImage(progressBar);

            gifPreview.setController(controller);

        } else {
            imagePreview.setImageURI(Uri.fromFile(outputFile));
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String authority = "com.obnonor.maker.provider";
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws. The content URI lets the receiving app read the file.
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(), authority, outputFile);

                Intent share = new Intent(Intent.ACTION_SEND);
                // The MIME type follows the same ".gif" suffix rule as the preview, and everything
                // else is labelled JPEG.
                share.setType(outputFile.getAbsolutePath().endsWith(".gif") ? "image/gif" : "image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(share, "Share GIF"));
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new ad view is built each time, just before the dialog that embeds it is
                // created.
                prepareAdView();

                AlertDialog.Builder builder = new AlertDialog.Builder(ImagePreviewActivity.this);
                builder.setTitle("Delete").setMessage("Are you sure want to delete this image?").setView(adView).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the file is already missing, nothing happens and the screen stays
                        // open. A successful delete closes the preview, while a failed one keeps
                        // it open and shows a toast.
                        if (outputFile.exists()) {
                            if (outputFile.delete()) {
                                System.out.println("file Deleted :" + outputFile.getPath());
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "Failed to delete image", Toast.LENGTH_SHORT).show();
                                System.out.println("file not Deleted :" + outputFile.getPath());
                            }
                        }
                    }
                }).setNegativeButton("No", null).show();
            }
        });

        // The banner needs both ads enabled and a connection, whereas the native ad above is gated
        // on connectivity alone.
        if(ApiConfig.adsEnabled && networkChecker.isConnected()){
            loadBannerAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // The loaded native ad is released with the screen.
        if (nativeAd != null)
            nativeAd.destroy();
        super.onDestroy();
    }
}
