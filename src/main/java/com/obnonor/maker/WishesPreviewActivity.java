/*
 * Shows wish images one per page in a ViewPager, starting from the list and position passed in the
 * intent. It fetches further pages from the server, which it treats as holding 20 items each,
 * whenever the last page is reached. The download and share buttons take the current item and
 * check storage permission. They then either use a file already in the wishes folder or start a
 * GifDownloadTask, and pendingAction carries the chosen action across a permission request. A
 * native ad loaded in onCreate is later put into the post-download dialog, and a banner shows when
 * online with ads enabled. onStop cancels the pending fetch.
 */
package com.obnonor.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapters.PreviewPagerAdapter;

import api.ApiConfig;
import api.ApiService;
import api.GifDownloadTask;
import api.ServiceClient;

import com.obnonor.maker.model.ImagesResponse;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AppPrefs;

public class WishesPreviewActivity extends AppCompatActivity {
    /**
     * Both buttons are hidden while the pager shows a native ad entry.
     */
    TextView downloadButton, shareButton;

    private TextView toolbarTitle;
    private Toolbar toolbar;
    ViewPager viewPager;
    PreviewPagerAdapter pagerAdapter;

    ApiService apiService;

    Dialog downloadDialog;
    private DonutProgress donutProgress;
    private TextView downloadText;

    /**
     * Pager contents, replaced in onCreate by the list from the intent. It may contain NativeAd
     * entries, since onPageSelected checks for them.
     */
    ArrayList items = new ArrayList<>();
    ArrayList newItems = new ArrayList<>();

    Call request;
    ProgressDialog loadingDialog;
    /**
     * Cleared once a fetched page returns fewer than 20 items. After that, reaching the last page
     * fetches nothing more.
     */
    boolean hasMore = true;

    /**
     * page is the last page loaded and moves on only when a fetch succeeds. currentPosition is the
     * pager index restored when the adapter is rebuilt, and each download or share updates it.
     */
    private int currentPosition, page=1;
    private String categoryId;
    private String logTag = WishesPreviewActivity.class.getName();
    private File saveDir;
    private File savedFile;
    /**
     * pendingAction records which button was tapped so that the download or share can resume after
     * storage permission is granted.
     */
    private String fileName, imageUrl, pendingAction = "download" ;
    private AppPrefs connectionChecker;
    /**
     * Set asynchronously by loadNativeAd and reset to null when a load fails. While it is null,
     * the download dialog hides its ad layout.
     */
    private NativeAd nativeAd;
    private View nativeAdLayout;
    LayoutInflater inflater;

    /**
     * Inflates a new ad layout on every call, because each dialog takes it as its view and a view
     * can have only one parent. The layout is hidden when ads are disabled or no ad has loaded.
     */
    private void setupNativeAd(){
        inflater = LayoutInflater.from(this);
        nativeAdLayout = inflater.inflate(R.layout.ad_unified, null);

        if (connectionChecker.isAdsEnabled()) {
            if (nativeAd != null) {
                // Registers each asset view with the NativeAdView so the ads SDK knows which view
                // shows which asset before populateNativeAd fills them.
                NativeAdView adView = (NativeAdView) nativeAdLayout.findViewById(R.id.ad_view);

                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                // Populate view with native ad assets
                populateNativeAd(nativeAd, adView);
            } else  {
                nativeAdLayout.setVisibility(View.GONE);
            }
        } else {
            nativeAdLayout.setVisibility(View.GONE);
        }

    }

    private void shareFile(File outputFile) {
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),
                "com.obnonor.maker.provider", outputFile);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The MIME type comes from the extension: a path ending in .gif is sent as image/gif, and
        // anything else, such as wish7.jpg, as image/jpeg.
        shareIntent.setType(outputFile.getAbsolutePath().endsWith(".gif") ? "image/gif" : "image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    private void showDownloadedDialog(final File file) {
        // Builds the ad layout first because the dialog uses nativeAdLayout as its view.
        setupNativeAd();
        new AlertDialog.Builder(WishesPreviewActivity.this)
                .setTitle("Downloaded")
                .setMessage("Your image successfully saved to " + file.getAbsolutePath())

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setView(nativeAdLayout)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                        // Passes the File itself as the outputfile extra, which works because File
                        // is Serializable.
                        intent.putExtra("outputfile", file);
                        startActivity(intent);

                    }
                })
                .setNegativeButton("Cancel", null)
                .create().show();
    }


    /**
     * Cancels the latest fetch and closes the loading dialog itself, because the cancelled call's
     * callback returns before showWishes would dismiss it.
     */
    private void cancelRequests() {
        if (request != null) {
            request.cancel();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    private void downloadImage(String action)  {
        // Acts on whichever item the pager shows now and casts it to an image item. The buttons
        // that call this are hidden on native ad pages.
        currentPosition = viewPager.getCurrentItem();
        ImagesResponse.ImageItem item = (ImagesResponse.ImageItem) items.get(currentPosition);

        String image = item.image;
        this.imageUrl = image;
        // Takes the text after the last slash, so img/12/cake.gif gives cake.gif. A URL with no
        // slash keeps its whole text, because lastIndexOf returns -1 and the substring starts at
        // 0.
        this.fileName = image.substring(image.lastIndexOf("/") + 1);
        Log.d("Name", this.fileName);


        ApiConfig.createFolders(this);
        saveDir = ApiConfig.getDirectory(this, "wishes", "");
        savedFile = new File(saveDir + "/", fileName);

        // An existing file with that name skips the download and goes straight to sharing or to
        // the saved dialog. Otherwise GifDownloadTask gets the URL, folder, name, action and
        // current native ad.
        if (savedFile.exists()) {

            if (action.equals("share")) {
                shareFile(savedFile);
            } else {
                showDownloadedDialog(savedFile);
            }

        } else {
            new GifDownloadTask(this, item.image, saveDir, fileName, action, nativeAd).execute();
        }


    }


    /**
     * Makes the AdView visible only after an ad loads. On failure it keeps the visibility the
     * layout gave it.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Requests a single native ad. On success the listener stores it for later download dialogs,
     * and on failure the field is reset to null so setupNativeAd hides the layout.
     */
    private void loadNativeAd(){
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));

        AdLoader adLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                        + " load another.");
                nativeAd = null;
            }
        }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), 1);

    }


    private void fetchWishes(final int page){
        // Fetches one page of images for categoryId. The loading dialog is shown only if it exists
        // and is not already up, and showWishes closes it after every result that was not
        // cancelled.
        request = apiService.getImages(ApiConfig.getApiKey(getApplicationContext()), "", String.valueOf(page), categoryId);

        if (request != null){
            if (loadingDialog != null && !loadingDialog.isShowing()){
                loadingDialog.show();
            }

            request.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop leaves the screen as it is.
                    if (call.isCanceled()) return;
                    t.printStackTrace();
                    showWishes(page);

                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        if (((ImagesResponse) response.body()).status.equals("1")) {
                            // Page 1 clears the list first so that a reload replaces the items
                            // instead of duplicating them. Later pages append.
                            if (page == 1){
                                items.clear();
                            }
                            newItems = ((ImagesResponse) response.body()).result;
                            items.addAll(newItems);
                            // Records the page only after success, so the next fetch asks for the
                            // page after the last one received.
                            WishesPreviewActivity.this.page = page;

                            // A page with fewer than 20 items is treated as the last one. With 45
                            // results, the pages bring 20, 20 and 5, and the third sets hasMore to
                            // false.
                            if (newItems.size() == 0 || newItems.size() < 20){
                                hasMore = false;
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), ((ImagesResponse) response.body()).message, Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Can't Connect to server.Please try again later", Toast.LENGTH_SHORT).show();

                    }
                    showWishes(page);

                }

            });

        }

    }


    /**
     * Page 1 builds a new adapter and jumps back to currentPosition. Later pages only notify the
     * existing adapter, which keeps the pager's place. An empty list shows only a toast.
     */
    private void showWishes(int page){

        if(loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }


        if(items.size() > 0){
            if(page == 1) {
                pagerAdapter = new PreviewPagerAdapter(WishesPreviewActivity.this, R.layout.raw_wishes_preview, items);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(currentPosition);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }

        }else {
            Toast.makeText(getApplicationContext(), "There are no items to display :( " , Toast.LENGTH_SHORT).show();

        }


    }


    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {

        // Show the ad.
        adView.setVisibility(View.VISIBLE);

        // Set other ad assets.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        NativeAd.Image icon = nativeAd.getIcon();

        // A missing icon is made INVISIBLE rather than GONE, so its space is kept, while the other
        // missing assets collapse.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_preview);

        connectionChecker = new AppPrefs(getApplicationContext());

        // The native ad is requested first so it has time to load before a download dialog needs
        // it.
        if (connectionChecker.isAdsEnabled()) {
            loadNativeAd();
        }
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/AndesCondensedBook.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Birthday Wishes");

        apiService = ServiceClient.getInstance().create(ApiService.class);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.. Please wait");
        // The back button can cancel the loading dialog, but a touch outside it cannot.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Progress dialog built from raw_progress on a transparent window. Its donut and text
        // views are kept in fields.
        downloadDialog = new Dialog(this);
        viewPager = (ViewPager) findViewById(R.id.viewPagerWishesPreview);
        downloadButton = (TextView) findViewById(R.id.txtDownloadWishesPreview);
        shareButton = (TextView) findViewById(R.id.txtShareWishesPreview);

        View progress_view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.raw_progress, null);
        donutProgress = (DonutProgress) progress_view.findViewById(R.id.donut_progress);
        downloadText = (TextView) progress_view.findViewById(R.id.txtDownload);

        downloadDialog.setContentView(progress_view);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        // Expects listItems, current_pos and cat_id in the intent extras, and getExtras must not
        // be null here.
        items = (ArrayList) getIntent().getExtras().get("listItems");
        currentPosition = getIntent().getExtras().getInt("current_pos");
        categoryId =  getIntent().getExtras().getString("cat_id");

        if (items.size() > 0) {
            pagerAdapter = new PreviewPagerAdapter(WishesPreviewActivity.this, R.layout.raw_wishes_preview, items);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition);
            // Counts how many pages of 20 the passed list covers so the next fetch continues after
            // them. For example, 45 items give ceil(2.25) = 3, so the first automatic fetch asks
            // for page 4.
            page = (int) Math.ceil(items.size()/20.0);

        } else {
            // With an empty list passed in, page 1 is fetched and showWishes builds the adapter.
            fetchWishes(page);

        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Native ad pages have nothing to save, so download and share are hidden there.
                if (items.get(position) instanceof NativeAd) {
                    downloadButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                    shareButton.setVisibility(View.VISIBLE);

                }

                // Reaching the last item fetches the next page while more remain; each fetch adds
                // new items, so a later page becomes the last one again. The page count moves on
                // only when that page arrives, so a failed page is asked for again.
                if (position == items.size() -1) {
                    if(hasMore){
                        fetchWishes(page + 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Set before the permission check so that onRequestPermissionsResult can run this
                 // same action once access is granted. If the check returns false, nothing runs
                 // until then.
                 pendingAction = "download";
                 if (ApiConfig.checkStoragePermission(WishesPreviewActivity.this)) {
                     downloadImage("download");
                 }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as download, but the saved file is shared instead of shown in the
                // dialog.
                pendingAction = "share";
                if (ApiConfig.checkStoragePermission(WishesPreviewActivity.this)) {
                    downloadImage("share");
                }
            }
        });

        // The banner loads only when online and when ads are enabled in AppPrefs.
        if (ApiConfig.isOnline && connectionChecker.isAdsEnabled()) {
            loadBannerAd();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // Returns true after finishing, so the home press counts as handled here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        // Resumes the stored action only for a granted storage request. Any other result, whether
        // a denial or another request code, shows the dialog that points to the app's settings
        // page.
        if (code == ApiConfig.STORAGE_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(logTag, "Permission: " + permissions[0] + "was " + grantResults[0]);
            downloadImage(pendingAction);
        } else {
            //Display an error
            new androidx.appcompat.app.AlertDialog.Builder(WishesPreviewActivity.this)
                    .setTitle("Accept Permission")
                    .setMessage("App need to access storage permission for download or share image. Please go to settings and allow storage permission")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            // NEW_TASK opens the settings screen in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the pending fetch when the screen leaves view and dismisses its loading dialog.
        cancelRequests();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A first page cancelled by onStop, or failed, is asked for again on return.
        if (items.size() == 0) {
            fetchWishes(page);
        }
    }
}
