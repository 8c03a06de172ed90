/*
 * Pages through GIF items one per screen, starting at the item the caller tapped, and saves or
 * shares the selected GIF. The item list, start position and category come from the launching
 * intent. When that list is empty, loadWishes fetches page 1, and reaching the last item fetches
 * the next page, with showWishes refreshing the pager either way. Download and share both go
 * through downloadOrShare, which reuses an already saved file or hands the job to GifDownloadTask
 * along with the action and a preloaded native ad. onStop cancels the pending request, and
 * onRestart refetches while the list is still empty.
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

import com.obnonor.maker.model.DetailsResponse;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.util.ArrayList;

import app.adapters.WishPreviewPagerAdapter;

import utils.AppPrefs;

import api.ServiceClient;
import api.ApiConfig;
import network.ApiService;
import api.GifDownloadTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GIFPreviewActivity extends AppCompatActivity {
    WishPreviewPagerAdapter adapter;
    ViewPager pager;
    TextView downloadButton;
    TextView shareButton;
    private TextView downloadText;
    Dialog downloadDialog;
    private String imageUrl;
    private String fileName;
    private DonutProgress donutProgress;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private int currentPosition;
    /**
     * Last requested action, "download" or "share", kept so onRequestPermissionsResult can replay
     * it after a grant.
     */
    private String action;
    /**
     * Set by loadNativeAds when an ad arrives and cleared on failure; null means the saved-file
     * dialog shows no ad.
     */
    private NativeAd nativeAd;
    private AppPrefs networkChecker;
    private View nativeAdContainer;
    private LayoutInflater inflater;
    private String catId;
    private File saveDir;
    private String logTag = GIFPreviewActivity.class.getName();
    ApiService apiService;
    ProgressDialog loadingDialog;
    Call pendingCall;
    /**
     * Items shown by the pager. The pager adapter is built over this list, so later pages are
     * appended to it in place.
     */
    ArrayList items = new ArrayList();
    ArrayList newItems = new ArrayList();
    /**
     * Turned off once a page returns fewer than 20 items; after that, reaching the last item no
     * longer requests more.
     */
    boolean hasMorePages = true;
    private File targetFile;
    /**
     * Last page whose items are already in items; starts at 1 and, for a passed list, is derived
     * from its size.
     */
    private int pageNumber = 1;

    /**
     * Download is the action until a button sets another.
     */
    public GIFPreviewActivity() {

        this.action = "download";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_preview);
        networkChecker = new AppPrefs(getApplicationContext());
        // The native ad is requested at start so nativeAd can be set before a download dialog or
        // GifDownloadTask reads it.
        if (networkChecker.isConnected()) {
            loadNativeAds();
        }
        Typeface mTitleTypeface = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(mTitleTypeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Happy Birthday GIF");
        apiService = ServiceClient.getInstance().create(ApiService.class);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading.. Please wait");
        // The loading dialog can be closed with Back but not by a tap outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        downloadDialog = new Dialog(this);
        pager = (ViewPager) findViewById(R.id.viewPagerWishesPreview);
        downloadButton = (TextView) findViewById(R.id.txtDownloadWishesPreview);
        shareButton = (TextView) findViewById(R.id.txtShareWishesPreview);
        // The download dialog's content is the raw_progress layout on a transparent window, so
        // only that layout is visible.
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.raw_progress, null);
        donutProgress = (DonutProgress) v.findViewById(R.id.donut_progress);
        downloadText = (TextView) v.findViewById(R.id.txtDownload);
        downloadDialog.setContentView(v);
        downloadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        pager = (ViewPager) findViewById(R.id.viewPagerWishesPreview);
        downloadButton = (TextView) findViewById(R.id.txtDownloadWishesPreview);
        shareButton = (TextView) findViewById(R.id.txtShareWishesPreview);
        // The caller passes the already loaded list, the tapped index and the category under these
        // keys.
        items = (ArrayList) getIntent().getExtras().get("listItems");
        currentPosition = getIntent().getExtras().getInt("current_pos");
        catId = getIntent().getExtras().getString("cat_id");
        if (items.size() > 0) {
            adapter = new WishPreviewPagerAdapter(this, R.layout.raw_wishes_preview, items);
            pager.setAdapter(adapter);
            pager.setCurrentItem(currentPosition);
            // Pages are taken to hold 20 items, so the last page already loaded is the size
            // divided by 20, rounded up. For example, 45 items give ceil(2.25) = 3 and 40 items
            // give 2, so the next fetch asks for page 4 or page 3.
            pageNumber = (int) Math.ceil(items.size() / 20.0);
        } else {
            // With nothing passed, page 1 is fetched and the pager is built when it arrives.
            loadWishes(pageNumber);
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPos) {
            }

            @Override
            public void onPageSelected(int pos) {

                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                // Reaching the last item triggers the next page; hasMorePages stops this once a
                // short page arrives. pageNumber moves on only when that page arrives, so a failed
                // page is asked for again.
                if (pos == (items.size() - 1)) {
                    if (hasMorePages) {
                        loadWishes(pageNumber + 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {
            }

        });
        // Both buttons set action before the permission check, so when the check returns false the
        // choice is still there for onRequestPermissionsResult.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "download";
                if (ApiConfig.checkStoragePermission(GIFPreviewActivity.this)) {
                    downloadOrShare(action);
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = "share";
                if (ApiConfig.checkStoragePermission(GIFPreviewActivity.this)) {
                    downloadOrShare(action);
                }
            }
        });
        if (ApiConfig.isOnline) {
            if (networkChecker.isConnected()) {
                loadBannerAd();
            }
        }
    }

    /**
     * The loading dialog is shown only if it is not already up, so overlapping page loads share
     * one dialog.
     */
    private void loadWishes(final int page) {
        pendingCall = apiService.getDetails(ApiConfig.getApiKey(getApplicationContext()), "", String.valueOf(page), catId);
        if (pendingCall != null) {
            if (loadingDialog != null) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
            pendingCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call apiCall, Throwable error) {
                    // A call cancelled by onStop leaves the screen as it is.
                    if (apiCall.isCanceled()) return;
                    error.printStackTrace();
                    showWishes(page);
                }

                @Override
                public void onResponse(Call apiCall, Response response) {
                    // Only HTTP 200 with status "success" changes items: page 1 replaces the list,
                    // later pages append, and pageNumber advances to the page received.
                    if (response.code() == 200) {
                        if (((DetailsResponse) response.body()).status.equals("success")) {
                            if (page == 1) {
                                items.clear();
                            }
                            newItems = ((DetailsResponse) response.body()).details;
                            items.addAll(newItems);
                            pageNumber = page;
                            // A page of under 20 items is treated as the last: a full page of 20
                            // keeps paging on, while 7 items or none stop it.
                            if (newItems.size() == 0 || newItems.size() < 20) {
                                hasMorePages = false;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), ((DetailsResponse) response.body()).message, Toast.LENGTH_SHORT).show();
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
     * Runs after both success and failure. It always closes the loading dialog, then rebuilds the
     * pager for page 1 or notifies it for later pages, and shows a toast only when items is still
     * empty.
     */
    private void showWishes(int page) {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        if (items.size() > 0) {
            if (page == 1) {
                // Setting a new adapter resets the pager, so currentPosition is restored
                // afterwards; when the list arrived empty, this is the index the caller passed.
                adapter = new WishPreviewPagerAdapter(this, R.layout.raw_wishes_preview, items);
                pager.setAdapter(adapter);
                pager.setCurrentItem(currentPosition);
            } else {
                // For later pages the adapter already wraps items, so a notification shows the
                // appended items without moving the pager.
                adapter.notifyDataSetChanged();
            }

        } else {
            Toast.makeText(getApplicationContext(), "There are no items to display :( ", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and consumes the event; other items go to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty grantResults array (cancelled request) counts
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(logTag, "Permission: " + permissions[0] + "was " + grantResults[0]);

            downloadOrShare(action);
        } else {
            // On denial, a dialog offers to open this app's details page in system settings;
            // Cancel just closes it.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Accept Permission");
            alert.setMessage("App need to access storage permission for download or share image. Please go to settings and allow storage permission");
            alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    i.addCategory(Intent.CATEGORY_DEFAULT);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);

                }
            });
            alert.setNegativeButton("Cancel", null);
            alert.show();

        }
    }

    /**
     * Works on the item currently on screen, not the one first opened, and names the saved file
     * after the last path segment of its image URL. For example, "a/b/cake.gif" gives "cake.gif",
     * and a URL without "/" keeps its whole text because lastIndexOf returns -1.
     */
    private void downloadOrShare(String action) {
        currentPosition = pager.getCurrentItem();
        DetailsResponse.DetailItem imageItem = (DetailsResponse.DetailItem) items.get(currentPosition);
        imageUrl = imageItem.image;
        fileName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        Log.d("Name", fileName);
        ApiConfig.createFolders(GIFPreviewActivity.this);
        saveDir = ApiConfig.getDirectory(GIFPreviewActivity.this, "gif", "");
        // Files are keyed by name alone, so two items whose URLs end in the same name map to the
        // same file, and the second one reuses the first.
        targetFile = new File(saveDir + "/", fileName);
        // An already saved file is reused without downloading; otherwise the download task
        // receives the action and the native ad to finish the job itself.
        if (targetFile.exists()) {
            if (action.equals("share")) {
                shareFile(targetFile);
            } else {

                showDownloadDialog(targetFile);
            }
        } else {
            new GifDownloadTask(this, imageItem.image, saveDir, fileName, action, nativeAd).execute();

        }
    }

    /**
     * The file is shared as a content URI from FileProvider, so this authority must match a
     * provider declared for the app, and the file must lie in one of its paths.
     */
    private void shareFile(File file) {
        Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.obnonor.maker.provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        startActivity(Intent.createChooser(shareIntent, "Share GIF"));
    }

    /**
     * Requests a single native ad. The listener stores it in nativeAd, and a failure clears the
     * field, so readers see either the loaded ad or null.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));
        AdLoader adLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    // OnNativeAdLoadedListener implementation.
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        nativeAd = unifiedNativeAd;
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the failure by logging, altering the UI, and so on.
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        nativeAd = null;
                    }
                }).build();

        // Load the native ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 1);
    }


    /**
     * Used when the file already exists. Open passes the File itself as the "outputfile" extra,
     * which works because File is Serializable.
     */
    private void showDownloadDialog(final File file) {
        inflateNativeAd();
        new AlertDialog.Builder(this)
                .setTitle("Downloaded")
                .setMessage("Your image successfully saved to " + file.getAbsolutePath())
                .setView(nativeAdContainer)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                        intent.putExtra("outputfile", file);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null).create().show();
    }

    /**
     * Inflates a fresh container on each call, since a view already placed in an earlier dialog
     * can't take another parent; the container is hidden when offline or when no ad has loaded.
     */
    private void inflateNativeAd() {
        inflater = LayoutInflater.from(this);
        nativeAdContainer = inflater.inflate(R.layout.ad_unified, null);
        if (networkChecker.isConnected()) {
            if (nativeAd != null) {
                populateUnifiedNativeAdView(nativeAd, (NativeAdView) nativeAdContainer.findViewById(R.id.ad_view));
            } else {
                nativeAdContainer.setVisibility(View.GONE);

            }
        } else {

            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        adView.setVisibility(View.VISIBLE);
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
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
        // native ad view with this native ad. The SDK will populate the adView's MediaView
        // with the media content from this native ad.
        adView.setNativeAd(nativeAd);

    }

    /**
     * A cancelled call's onFailure returns early, so the loading dialog is dismissed here instead.
     */
    private void cancelRequests() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelRequests();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A first page cancelled by onStop, or failed, is asked for again on return.
        if (items.size() == 0) {
            loadWishes(pageNumber);
        }
    }

    /**
     * The banner is made visible only once an ad actually loads; onCreate calls this only when
     * online and connected.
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
}
