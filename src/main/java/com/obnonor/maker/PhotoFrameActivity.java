/*
 * Builds a photo-frame editor: a frame preview and a sticker canvas sit inside one capture layout,
 * and a bottom panel lists frames or stickers that are fetched page by page from a remote API, or
 * read from local folders when offline. A tab click sets currentType and mode, cancels any running
 * call, then either shows the cached frameList or stickerList again or starts a page-1 load; the
 * endless-scroll listener asks for later pages of whichever type is current. Each load keeps its
 * call in currentCall so that cancelLoading, tag clicks and onStop can cancel it, and its callback
 * fills the list and hands off to showFrameResults or showStickerResults. Saving draws the capture
 * layout into a JPEG and shows a dialog that may carry a preloaded native ad. The static preview,
 * canvas, panel, title and mode fields are also used by the static showSavedImage, which onResume
 * calls.
 */
package com.obnonor.maker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.FrameAdapter;
import app.adapters.PhotoListAdapter;
import app.adapters.StickerAdapter;
import app.adapters.TagAdapter;

import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageTagsResponse;
import com.obnonor.maker.sticker.StickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.AppPrefs;
import utils.EndlessScrollListener;
import utils.TagClickListener;

import api.ApiConfig;
import api.ApiHelper;
import api.ApiService;
import api.ServiceClient;

import com.obnonor.maker.sticker.DrawableSticker;
import com.obnonor.maker.sticker.Sticker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoFrameActivity extends AppCompatActivity {

    /**
     * Used as the log tag when a storage permission result is granted.
     */
    private String TAG = PhotoFrameActivity.class.getName();
    /**
     * Request code sent with the chooser intent from pickPhoto.
     */
    private int pickRequestCode = 121;
    TextView photoFrameTab, photoGalleryTab, savedTab, stickerTab;
    FrameLayout captureLayout;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * Holds a three-column GridLayoutManager (a LinearLayoutManager subclass); the endless-scroll
     * listener is built on it.
     */
    LinearLayoutManager gridManager;
    private Toolbar toolbar;
    private PhotoListAdapter localAdapter;
    private EndlessScrollListener endlessScroll;
    private FrameAdapter framesAdapter;
    private StickerAdapter stickerAdapter;
    ApiService api;
    ApiHelper apiHelper;
    /**
     * Only the latest call from loadFrames or loadStickers is kept, so cancelLoading can cancel
     * only that one.
     */
    Call currentCall;
    /**
     * The frame and sticker lists are replaced by the result on page 1 and appended to on later
     * pages; pageItems holds the most recent later page.
     */
    ArrayList frameList = new ArrayList();
    ArrayList stickerList = new ArrayList();
    ArrayList pageItems = new ArrayList();
    /**
     * Only tag clicks reset this field to 1, so tab clicks and pull-to-refresh always ask for page
     * 1; later pages use the page number that the scroll listener passes in.
     */
    private int page = 1;
    /**
     * Lowercased name of the chosen tag, with "" meaning All; it is sent only with sticker
     * requests, because frame requests always pass "".
     */
    private String category = "";
    /**
     * Shared by local frames and local stickers and cleared before each fill, so it holds only the
     * last folder read.
     */
    private ArrayList localItems = new ArrayList();
    ArrayList tags = new ArrayList();
    private TagAdapter tagsAdapter;
    private RecyclerView tagsRecyclerView;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retryButton;
    private LinearLayoutManager tagsManager;
    private TagClickListener tagListener;
    public static ImageView framePreview;
    public static StickerView stickerView;
    private Uri imageUri;
    private Bitmap imageBitmap;
    /**
     * Either "frames" or "stickers"; scroll, refresh and retry treat any value other than "frames"
     * as stickers.
     */
    private String currentType = "frames";
    /**
     * When this is not empty, showSavedImage loads it into framePreview on each resume.
     */
    public static String framePath = "";
    public static LinearLayout framePanel;
    public static int mode = 1; // 1=main ,2= tab
    public static TextView titleView;
    private View adLayout;
    private LayoutInflater inflater;
    /**
     * Used only to ask whether ads are enabled before loading or showing any ad.
     */
    private AppPrefs connectivity;
    /**
     * Stays null until the loader delivers an ad and is set back to null when a load fails;
     * prepareAdView hides the ad area while it is null.
     */
    private NativeAd nativeAd;

    /**
     * Loads the banner; the view is made visible only in onAdLoaded, so a failed load leaves it as
     * the layout declares it.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * The page parameter hides the field of the same name, so the callbacks below report and
     * branch on the requested page, not on the field.
     */
    private void loadFrames(final int page) {

        currentCall = api.getFrames(ApiConfig.getApiKey(getApplicationContext()),"", String.valueOf(page));
        // Nothing is shown or queued when the service returns no call.
        if (currentCall != null) {
            // Page 1 shows the pull-to-refresh spinner, posted to the view's queue; later pages
            // show the bottom progress bar instead.
            if (page == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.VISIBLE);

            }

            currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop or another list's load leaves the screen as it is.
                    if (call.isCanceled()) return;
                    // Reports the page that failed back to the scroll listener.
                    endlessScroll.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    // frameList is unchanged here, so frames already loaded stay on screen and the
                    // error text only appears when the list is empty.
                    showFrameResults(page);
                }

                @Override
                public void onResponse(Call call, Response response) {

                    // Any status code other than 200 keeps the current list and sets the
                    // connection message.
                    if (response.code() == 200) {

                        // Only a body status of "1" counts as success; any other status shows the
                        // server's own message and leaves frameList as it was.
                        if (((ImageTagsResponse) response.body()).status.equals("1")) {
                            if (page == 1) {
                                // Page 1 swaps in the new list object, which showFrameResults
                                // wraps in a fresh adapter; later pages append in place, so with
                                // 20 items per page, page 2 leaves 40 items in the same list and
                                // adapter.
                                frameList = ((ImageTagsResponse) response.body()).result;
                            } else {
                                pageItems = ((ImageTagsResponse) response.body()).result;
                                frameList.addAll(pageItems);
                            }
                            // An empty result hides retry and sets the message that
                            // showFrameResults will show in the error layout.
                            if (frameList.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorText.setText(((ImageTagsResponse) response.body()).message);
                        }
                    } else {
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    showFrameResults(page);
                }
            });
        }
    }

    /**
     * Lists the files of the local frames folder and shows them in a new adapter that replaces
     * whatever list is on screen.
     */
    private void loadLocalFrames() {
        localItems.clear();
        ApiConfig.createFolders(this);
        // listFiles returns null when the folder is missing or can't be read; the null check below
        // sends that case to the error branch as well.
        File[] files =  ApiConfig.getDirectory(this, "sub", "frames").listFiles();

        if (files != null && files.length > 0) {
            for (int n = 0; n < files.length; n++) {
                localItems.add(new FileImage(files[n]));
            }
            localAdapter = new PhotoListAdapter(this, R.layout.raw_bg_image, localItems,"frames","");
            recyclerView.setAdapter(localAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setText("Please connect to internet to load images");
            errorLayout.setVisibility(View.VISIBLE);
            // Re-enables retry, which its own click disables, so the user can try again.
            retryButton.setEnabled(true);
        }
    }

    /**
     * Same as loadLocalFrames but reads the stickers folder, and hides the tag bar because tags
     * only filter the remote query.
     */
    private void loadLocalStickers() {
        tagsRecyclerView.setVisibility(View.GONE);
        localItems.clear();
        ApiConfig.createFolders(this);
        File[] files =  ApiConfig.getDirectory(this, "sub", "stickers").listFiles();

        if (files != null && files.length > 0) {
            for (int n = 0; n < files.length; n++) {
            localItems.add(new FileImage(files[n]));
            }
            localAdapter = new PhotoListAdapter(this, R.layout.raw_bg_image, localItems,"stickerframe","");
            recyclerView.setAdapter(localAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setText("Please connect to internet to load images");
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }

    }


    /**
     * Works like loadFrames but sends the chosen tag as the category and fills stickerList.
     */
    private void loadStickers(final int page) {
        currentCall = api.getStickers(ApiConfig.getApiKey(getApplicationContext()), category, String.valueOf(page));
        if (currentCall != null) {
            if (page == 1) {
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop or another list's load leaves the screen as it is.
                    if (call.isCanceled()) return;
                    endlessScroll.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    showStickerResults(page);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        if (((ImageTagsResponse) response.body()).status.equals("1")) {
                            if (page == 1) {
                                stickerList = ((ImageTagsResponse) response.body()).result;
                            } else {
                                pageItems = ((ImageTagsResponse) response.body()).result;
                                stickerList.addAll(pageItems);
                            }
                            if (stickerList.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Unlike frames, a failed status empties stickerList, so the error
                            // layout appears and the next sticker tab click loads again.
                            stickerList.clear();
                            errorText.setText(((ImageTagsResponse) response.body()).message);
                        }
                    } else {
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    showStickerResults(page);
                }
            });
        }
    }

    // Preloads one native ad that is shown inside the dialogs
    private void loadNativeAd() {
        // Requests a single native ad in the background; a dialog opened before it arrives gets no
        // ad.
        new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        nativeAd = ad;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        // Clearing the field makes later dialogs hide the ad area.
                        nativeAd = null;
                    }
                })
                .build()
                .loadAds(new AdRequest.Builder().build(), 1);
    }

    /**
     * Page 1 builds a fresh adapter over the current frameList. Later pages only notify
     * the adapter built for page 1, because the list was appended in place.
     */
    private void showFrameResults(int page) {
        // Both loading indicators are cleared whichever page was requested.
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        // With items, the list is shown and the error layout hidden; with none, the error layout
        // shows whatever errorText was set last.
        if (frameList.size() > 0) {

            if (page == 1) {
                framesAdapter = new FrameAdapter(this, R.layout.raw_bg_image, frameList);
                recyclerView.setAdapter(framesAdapter);
                framesAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                // framesAdapter here is the one built for the last page-1 result, which wraps the
                // same list that was appended to.
                framesAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }

    }

    /**
     * Closes the panel and sets mode 1, so the next back press asks before leaving.
     */
    private void showHome() {
        titleView.setText("Create Birthday Frame");
        framePanel.setVisibility(LinearLayout.GONE);
        mode = 1;
    }

    /**
     * Cancels the other type's call and resets paging before the panel opens, so stale pages don't
     * continue the new list.
     */
    private void showFrameTab() {
        cancelLoading();
        endlessScroll.resetState();
        tagsRecyclerView.setVisibility(View.GONE);
        mode = 2;
        framePanel.setVisibility(LinearLayout.VISIBLE);
        // The sticker tab sets its own title, so only frames change it here.
        if (currentType.equals("frames")) {
            titleView.setText("Select Frame");
        }
    }


    /**
     * Opens a chooser for an image pick; the picked image arrives in onActivityResult.
     */
    private void pickPhoto() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, "Select photo to add on frame"), pickRequestCode);

    }

    /**
     * Same as showFrameResults, but the tag bar is shown only when there are stickers to filter or
     * a chosen tag to change.
     */
    private void showStickerResults(int page) {
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (stickerList.size() > 0) {
            // The tag bar shows whenever there are stickers, whether or not a tag is chosen.
            tagsRecyclerView.setVisibility(View.VISIBLE);
            if (page == 1) {
                stickerAdapter = new StickerAdapter(this, R.layout.raw_bg_image, stickerList, "frames");
                recyclerView.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                stickerAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            // A chosen tag with nothing in it keeps the tag bar, so another tag can be picked.
            tagsRecyclerView.setVisibility(category.isEmpty() ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }


    /**
     * Shows the tag bar straight away; showStickerResults may hide it again if no stickers come
     * back and no tag is chosen.
     */
    private void showStickerTab() {
        cancelLoading();
        endlessScroll.resetState();
        tagsRecyclerView.setVisibility(View.VISIBLE);
        mode = 2;
        framePanel.setVisibility(LinearLayout.VISIBLE);
        titleView.setText("Select Sticker");

    }


    /**
     * Headline, body and call to action are always filled; each optional asset that is null is
     * hidden, the icon with INVISIBLE so it keeps its space and the others with GONE.
     */
    private void populateNativeAd(NativeAd nativeAd, NativeAdView nativeAdView) {
        nativeAdView.setVisibility(View.VISIBLE);
        TextView headline = (TextView) nativeAdView.getHeadlineView();
        headline.setText(nativeAd.getHeadline());
        TextView body = (TextView) nativeAdView.getBodyView();
        body.setText(nativeAd.getBody());
        Button button = (Button) nativeAdView.getCallToActionView();
        button.setText(nativeAd.getCallToAction());

        NativeAd.Image ic = nativeAd.getIcon();
        if (ic == null) {
            nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) nativeAdView.getIconView()).setImageDrawable(ic.getDrawable());
            nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }


        if(nativeAd.getPrice() == null) {
            nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            nativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }

        if(nativeAd.getStore() == null) {
            nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            nativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }

        if(nativeAd.getStarRating() == null) {
            nativeAdView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar)nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if(nativeAd.getAdvertiser() == null) {
            nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView)nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Registering the ad comes last, after every asset view has been filled.
        nativeAdView.setNativeAd(nativeAd);

    }

    /**
     * Locking the canvas and hiding its controls first keeps the handles out of the saved picture.
     */
    private void saveImage() {
        stickerView.setLocked(true);
        stickerView.setControlsVisible(false);

        captureLayout.buildDrawingCache();
        Bitmap bitmap = captureLayout.getDrawingCache();

        // File names are unique only to the second: the time part of a save at 09:05:03 is 090503.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        ApiConfig.createFolders(this);
        File folder = ApiConfig.getDirectory(this, "main", "");

        final File path = new File(folder + "/" + timeStamp + ".jpg");
        Log.d("path", String.valueOf(path));
         try {
             path.createNewFile();
             // The stream is closed whether or not writing succeeds.
             try (FileOutputStream fOut = new FileOutputStream(path)) {
                 // Quality 100 is the JPEG maximum.
                 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

                 //scan to show
                 Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                 // The media-scan broadcast lets the gallery pick up the new file.
                 Uri contentUri = Uri.fromFile(path);
                 mediaScanIntent.setData(contentUri);
                 sendBroadcast(mediaScanIntent);
             }

                // The dialog opens only after the write and broadcast succeed; any exception on
                // the way ends in the failure toast instead.
                showSavedDialog(path);

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Failed to Save image", Toast.LENGTH_LONG).show();
            }

        // Runs on both paths, because the catch block doesn't return.
        captureLayout.destroyDrawingCache();
    }

    /**
     * Shows the frame image stored in framePath and sets mode 1, which closes out the panel state
     * for the back button.
     */
    public static void showSavedImage() {
        if (framePath != "") {
            framePreview.setVisibility(View.VISIBLE);
            framePreview.setImageURI(Uri.parse(framePath));
            mode = 1;
        }
    }

    /**
     * Runs on every sticker tab click, rebuilding the five fixed tags and a new adapter each time.
     */
    private void setupTags() {


        tags.clear();

        tagListener = new TagClickListener() {
            @Override
            public void onTagClick(int position) {
                // A tag click starts over: "Balloons" becomes category "balloons", "All" becomes
                // "", and page 1 then replaces stickerList.
                page = 1;
                cancelLoading();
                category = ((String) tags.get(position)).toLowerCase();
                if (category.equals("all")) {category = "";}
                endlessScroll.resetState();
                loadStickers(page);
            }
        };

        tags.add("All");
        tags.add("Balloons");
        tags.add("Birthday");
        tags.add("Cake");
        tags.add("Party");

        tagsManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsRecyclerView.setLayoutManager(tagsManager);
        tagsAdapter = new TagAdapter(this, R.layout.raw_tags, tags, tagListener);
        tagsRecyclerView.setAdapter(tagsAdapter);


    }



    /**
     * A fresh layout is inflated each time because a view can have only one parent and each dialog
     * needs its own.
     */
    private void prepareAdView() {
        inflater = LayoutInflater.from(this);
        adLayout = inflater.inflate(R.layout.ad_unified, null);
        // The ad area is hidden when ads are off or no ad has loaded yet.
        if(connectivity.isAdsEnabled()){
            if (nativeAd != null) {
                NativeAdView adView = (NativeAdView) adLayout.findViewById(R.id.ad_view);

                adView.setMediaView(adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                // This method sets the text, images and the native ad, etc into the ad
                // view.
                populateNativeAd(nativeAd, adView);
            }
            else {
                adLayout.setVisibility(View.GONE);

            }
        } else {
            adLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Open passes the saved File as a serializable extra to ImagePreviewActivity; Cancel only
     * closes the dialog.
     */
    private void showSavedDialog(final File file) {
        prepareAdView();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("Downloaded")
                .setMessage("Your image successfully saved to " + file.getAbsolutePath())
                .setView(adLayout)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(), ImagePreviewActivity.class);
                        intent.putExtra("outputfile", file);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null);
        builder.create().show();
    }




    /**
     * Cancelling makes the call's onFailure return early, so the loading indicators are cleared
     * here instead.
     */
    private void cancelLoading() {
        if(currentCall != null) {
            currentCall.cancel();
        }
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }

        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; a picked image is decoded at full size and added as a
        // sticker, and any failure, such as missing data, is only printed.
        if (resultCode == RESULT_OK) {
            try {
                Uri selectedImageUri = data.getData();
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
                Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                // A locked canvas gets the sticker through addSticker, otherwise it is added to
                // the center.
                if (stickerView.isLocked()) {
                    stickerView.addSticker(new DrawableSticker(drawable));
                } else {
                    stickerView.addStickerToCenter(new DrawableSticker(drawable));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // With the panel open, back only closes it; on the main screen it asks before finishing,
        // with the ad layout in the dialog.
        if (mode == 2) {
            showHome();
        } else {
            prepareAdView();
            AlertDialog.Builder quitBuilder = new AlertDialog.Builder(PhotoFrameActivity.this);
            quitBuilder.setTitle("Discard Changes?");
            quitBuilder.setMessage("Are you sure want to go back? Your unsaved changes will be lost.");
            quitBuilder.setView(adLayout);
            quitBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            quitBuilder.setNegativeButton("No", null);
            quitBuilder.create();
            quitBuilder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Native ads are requested first so that one may be ready by the time the first dialog
        // opens.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_frame);

        connectivity = new AppPrefs(this.getApplicationContext());
        if(connectivity.isAdsEnabled()) {
            loadNativeAd();
        }
        // set up Toolbar
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typeface);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden and the toolbar's title view is used for all screen
        // titles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView.setSelected(true);
        titleView.setText("Create Birthday Frame");


        photoFrameTab = (TextView) findViewById(R.id.txtPhotoFrame);
        photoGalleryTab = (TextView) findViewById(R.id.txtPhotoGallary);
        stickerTab = (TextView) findViewById(R.id.txtSticker);
        savedTab = (TextView) findViewById(R.id.txtPhotoSaved);
        framePreview = (ImageView) findViewById(R.id.imagePhotoFrame);
        stickerView = (StickerView) findViewById(R.id.stickerPhoto);
        captureLayout = (FrameLayout) findViewById(R.id.layoutPhotoFrame);
        progressBar = (ProgressBar) findViewById(R.id.progressBarFrame);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutFrame);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        framePanel = (LinearLayout) findViewById(R.id.layoutFrame);

        // The item lists use three columns.
        gridManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridManager);


        //for api calls
        api = ServiceClient.getInstance().create(ApiService.class);
        apiHelper = new ApiHelper(this);

        tagsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTags);
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        errorText = (TextView) findViewById(R.id.txtError);
        retryButton = (Button) findViewById(R.id.btnError);


        // An image passed in the "uri" extra becomes the first sticker on the canvas; read errors
        // are only printed.
        if (getIntent().getExtras() != null) {
            imageUri = Uri.parse(getIntent().getExtras().get("uri").toString());
            try {
                imageBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                Drawable drawable = new BitmapDrawable(getResources(), imageBitmap);
                stickerView.addSticker(new DrawableSticker(drawable));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Later pages load only while online, for whichever type is current; offline nothing
        // happens.
        endlessScroll = new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int current_page) {
                System.out.print("current_page" + current_page);
                if (ApiConfig.isOnline) {
                    if (currentType.equals("frames")) {
                        loadFrames(current_page);
                    } else {
                        loadStickers(current_page);
                    }
                }
            }
        };

        recyclerView.setOnScrollListener(endlessScroll);
        // Refresh reloads only when the current list is empty, falling back to local files when
        // offline; with items already loaded it just stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (currentType.equals("frames")) {
                    if (frameList.size() == 0) {
                        if (ApiConfig.isOnline) {
                            loadFrames(page);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            loadLocalFrames();
                        }
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                } else {
                    if (stickerList.size() == 0) {
                        if (ApiConfig.isOnline) {
                            loadStickers(page);
                        } else {
                            swipeRefresh.setRefreshing(false);
                            loadLocalStickers();
                        }
                    } else {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }
        });

        // Disabled on click while the open tab loads its list again, and re-enabled when a later
        // load ends with an empty list or no local files.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables retry and clicks the current tab again, which runs that tab's load
                // path.
                retryButton.setEnabled(false);
                (currentType.equals("frames") ? photoFrameTab : stickerTab).performClick();
            }
        });


        savedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage();
            }
        });


        photoGalleryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check fails nothing opens here; onRequestPermissionsResult opens the
                // picker after a storage request is granted.
                if (ApiConfig.checkStoragePermission(PhotoFrameActivity.this)) {
                    pickPhoto();
                }
            }
        });


        // An empty list loads page 1 online, together with the banner ad when ads are on; a cached
        // list is shown again online, and offline the local folder is always used, even with a
        // cached list.
        photoFrameTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "frames";
                showFrameTab();
                if (frameList.size() == 0) {
                    if (ApiConfig.isOnline) {
                        if(connectivity.isAdsEnabled()) {loadAd();}
                        loadFrames(page);
                    } else {
                        loadLocalFrames();
                    }
                } else {
                        if (ApiConfig.isOnline) {
                            showFrameResults(page);
                        } else {
                            loadLocalFrames();
                        }
                }
            }
        });



        // Unlike frames, a cached sticker list is shown again even when offline; only an empty
        // list goes online or to the local folder.
        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "stickers";
                showStickerTab();
                setupTags();

                if (stickerList.size() == 0) {
                    if (ApiConfig.isOnline) {
                        if(connectivity.isAdsEnabled()) {loadAd();}
                        loadStickers(page);
                    } else {
                        loadLocalStickers();
                    }
                } else {
                    // The sticker list is cached, so it is shown again with a new adapter.
                    showStickerResults(page);

                }

            }
        });


        // Tapping the frame area locks the canvas and hides sticker controls.
        captureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerView.setLocked(true);
                stickerView.setControlsVisible(false);
            }
        });



        // Only the end of a drag acts, unlocking the canvas while keeping controls hidden; the
        // other events do nothing.
        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                stickerView.setLocked(false);
                stickerView.setControlsVisible(false);


            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerTouchUp(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerRotated(@NonNull Sticker sticker) {

            }

        });
    }

    /**
     * The toolbar's up arrow follows the same path as the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A granted storage permission request creates the folders and opens the
        // picker. Any other result, including a denial, prompts the user to open app settings.
        if (requestCode == ApiConfig.STORAGE_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Logs the permission name and the granted result.
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
            ApiConfig.createFolders(this);
            pickPhoto();

        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PhotoFrameActivity.this);
            builder.setTitle("Accept Permission")
                    .setMessage("App need to access storage permission for download or share image. Please go to settings and allow storage permission")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings so the user can
                            // grant storage access.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /**
     * Shows the saved frame preview each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSavedImage();
    }

    /**
     * Cancels any running load when the screen stops; the cancelled call's onFailure returns
     * without touching the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancelLoading();
    }


}
