/*
 * Shows a two-column grid of backgrounds to pick from, filled either from a paged server feed or
 * from image files already saved on the device. In online mode, onResume first asks for a batch of
 * native ads, and the first ad callback calls loadPage. Each reply then goes through updateView,
 * which appends that page's ad and binds or refreshes the adapter. Scrolling calls loadPage for
 * later pages while hasMore holds, and a tag tap, the retry button or a pull on an empty screen
 * start again from page 1. The shared call field holds the latest request so that tag changes and
 * onStop can cancel it, and pageItems is the one list the server adapter shows.
 */
package com.obnonor.maker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageTagsResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.adapters.BackgroundAdapter;
import app.adapters.PhotoListAdapter;
import app.adapters.TagAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppPrefs;
import utils.EndlessScrollListener;
import utils.TagClickListener;

import api.ApiConfig;
import api.ApiService;
import api.ServiceClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Grid picker for card backgrounds. With ApiConfig.isOnline it pages backgrounds from the server by
 * tag, 20 per full page, and adds one native ad after each page; otherwise it lists files from the
 * local "backgrounds" directory.
 */
public class BgImageActivity extends androidx.appcompat.app.AppCompatActivity{

    private Toolbar toolbar;
    private TextView toolbarTitle;
    RecyclerView tagRecyclerView;
    RecyclerView.LayoutManager tagLayoutManager;
    TagAdapter tagAdapter;
    RecyclerView bgRecyclerView;
    GridLayoutManager gridLayoutManager;
    BackgroundAdapter bgAdapter;
    private PhotoListAdapter localAdapter;
    ProgressBar progressBar;
    private TextView errorText;
    private LinearLayout errorLayout;
    private Button retryButton;
    private AdLoader nativeAdLoader;
    EndlessScrollListener scrollListener;
    SwipeRefreshLayout swipeRefresh;
    /**
     * The list bound to bgAdapter: server items of every loaded page, each page followed by its ad
     * when one is held. A successful page 1 reply clears it first.
     */
    ArrayList pageItems = new ArrayList();
    /**
     * Holds only the latest page's items and is replaced on each successful reply.
     */
    ArrayList results = new ArrayList();
    /**
     * Files read from the local backgrounds folder in offline mode, shown through localAdapter
     * instead of bgAdapter.
     */
    ArrayList localImages = new ArrayList();
    ArrayList tags = new ArrayList();
    TagClickListener tagClickListener;
    private String openFrom = "main";
    private String category = "";
    /**
     * The page used by the first load and by refresh; it is only ever reset to 1 here, while later
     * page numbers come from the scroll listener's onLoadMore argument.
     */
    private int page = 1;
    private String TAG = BgImageActivity.class.getName();
    private AppPrefs networkHelper;
    /**
     * Ads from the batch request, in arrival order; the ad at index i goes after page i plus one.
     */
    private List nativeAds = new ArrayList();
    ApiService apiService;
    /**
     * The latest server request; loadNativeAds sets it to null so its callbacks can tell that no
     * page has been asked for since.
     */
    Call call;
    /**
     * Cleared when a page comes back short; onLoadMore then stops requesting, and a tag change
     * sets it again.
     */
    private  boolean hasMore = true;

    /**
     * Appends the ad at index currentPage minus one at the end of the list, right after that
     * page's items. With 5 ads held, page 3 gets nativeAds.get(2) and page 6 gets none. The
     * contains check keeps one ad from being added twice when updateView runs again for the same
     * page, and an empty ad list adds nothing.
     */
    private void insertNativeAd(int currentPage){
        System.out.println("CurrentPage :"+currentPage+"Native Ads Size:"+nativeAds.size());
        if (nativeAds.size() > 0) {
            if(currentPage<=nativeAds.size() && !pageItems.contains(nativeAds.get(currentPage-1))) {
                pageItems.add(pageItems.size(),nativeAds.get(currentPage-1));
                System.out.println("Ad Pos:"+(pageItems.size()-1));
            }
        }
    }

    /**
     * Offline path: hides the tag bar, rebuilds localImages from every file in the backgrounds
     * folder and binds them with a new PhotoListAdapter in place of the server adapter.
     */
    private void loadLocalImages(){
        tagRecyclerView.setVisibility(View.GONE);
        localImages.clear();
        ApiConfig.createFolders(this);
        java.io.File dir = ApiConfig.getDirectory(this,"sub","backgrounds");

        // listFiles() gives null when the directory is missing or can't be read, which lists
        // nothing.
        File[] bgFiles = dir.listFiles();
        if (bgFiles != null && bgFiles.length>0) {
            for (int i = 0; i < bgFiles.length; i++) {
                FileImage image = new FileImage(bgFiles[i]);
                localImages.add(image);
            }
            localAdapter = new PhotoListAdapter(BgImageActivity.this,R.layout.raw_bg_image,localImages,"background",openFrom);
            bgRecyclerView.setAdapter(localAdapter);
            bgRecyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        else
        {
            // With no files the grid is hidden and the error layout asks for a connection; retry
            // is enabled again so it can be tapped once more.
            bgRecyclerView.setVisibility(View.GONE);
            errorText.setText("Please connect to internet to load images");
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }

    /**
     * The banner is made visible only in onAdLoaded, so a request that fails never shows the view
     * from here.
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
     * Requests one page for the current category and shows a spinner while it runs: the
     * pull-to-refresh circle for page 1 and the bottom progress bar for later pages. Both reply
     * paths, apart from a cancelled call, end in updateView, which hides them again. A null call
     * from the service skips everything, spinner included.
     */
    private void loadPage(final int page){
         call = apiService.fetchBackgrounds(ApiConfig.getApiKey(getApplicationContext()),category,String.valueOf(page));
        if(call!=null) {
            // setRefreshing is posted to the view's message queue, so it runs on the UI thread
            // after the work already queued there.
            if(page==1)
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
            else
                progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by a new filter or by onStop leaves the screen as it is.
                    if (call.isCanceled()) return;
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    scrollListener.loadFailed(page);
                    updateView(page);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.code() == 200) {
                        // Status "1" marks a usable body; any other status puts the server's
                        // message in errorText, which updateView shows only when the list is
                        // empty.
                        if (((ImageTagsResponse) response.body()).status.equals("1")) {
                            // Page 1 replaces the list only once a good reply arrives, so a failed
                            // reload keeps what is on screen.
                            if (page == 1) {
                                pageItems.clear();
                            }

                            results = ((ImageTagsResponse) response.body()).result;
                            // A short page ends paging: 20 items keeps hasMore true, while 13, or
                            // 0, sets it false so onLoadMore asks for nothing more.
                            if(results.size()==0||results.size()<20)
                                hasMore = false;
                            pageItems.addAll(results);
                            // The retry button is hidden when the server really has nothing, since
                            // retrying would give the same empty answer, and is made visible again
                            // once items arrive.
                            if (pageItems.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        }
                        else errorText.setText(((ImageTagsResponse) response.body()).message);
                    } else {
                        // Any code other than 200 shows the connection message without reading the
                        // body.
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    updateView(page);
                }
            });
        }
    }

    /**
     * Asks for 5 native ads in one batch, which limits ads to the first 5 pages. The first
     * callback, loaded or failed, starts page loading while the list is still empty and no page
     * was asked for since. Later callbacks find that call made and do nothing, so page 1 is
     * requested once.
     */
    private void loadNativeAds(final int page) {
        call = null;

        nativeAdLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);
                        if(pageItems.size()==0 && call == null)
                            loadPage(BgImageActivity.this.page);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        if(pageItems.size()==0 && call == null)
                            loadPage(BgImageActivity.this.page);
                    }
                }).build();
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Ends any spinner, then shows either the grid or the error layout. Page 1 gets a new
     * BackgroundAdapter over pageItems, which also gives the span lookup an adapter to read; later
     * pages only notify the adapter made for page 1. The page's ad is appended before the notify,
     * so it appears in the same refresh.
     */
    private void updateView(final int page){
        if(progressBar.isShown())
            progressBar.setVisibility(View.GONE);
        if(swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
        if (pageItems.size()>0) {
            insertNativeAd(page);
            // The tag bar comes back whenever there is content, after local mode or an empty state
            // hid it.
            tagRecyclerView.setVisibility(View.VISIBLE);
            if(page==1) {
                bgAdapter = new BackgroundAdapter(BgImageActivity.this, R.layout.raw_bg_image, pageItems,openFrom);
                bgRecyclerView.setAdapter(bgAdapter);
                bgAdapter.notifyDataSetChanged();
                bgRecyclerView.setVisibility(View.VISIBLE);
            }
            else {
                bgAdapter.notifyDataSetChanged();
                bgRecyclerView.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);

        } else {
            // A chosen tag with nothing in it keeps the tag bar, so another tag can be picked.
            tagRecyclerView.setVisibility(category.isEmpty() ? View.GONE : View.VISIBLE);
            bgRecyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }

    private void setupTags(){

        // A tag change cancels the request in flight so its late reply can't mix old results in,
        // and empties the list so a failed load can't show the old tag's items. It then resets
        // page, the scroll listener's count and hasMore before loading page 1.
        // "All" maps to an empty category, and other tags are sent in lower case.
        tagClickListener = new TagClickListener() {
            @Override
            public void onTagClick(int tagPosition) {
                // Handle tag click
                cancelRequest();
                pageItems.clear();
                if (bgAdapter != null) bgAdapter.notifyDataSetChanged();
                page = 1;

                String tag = ((String)tags.get(tagPosition)).toLowerCase();
                if(tag.equals("all")) {
                    category = "";
                }
                else category = tag;
                scrollListener.resetState();
                hasMore = true;
                loadPage(page);

            }
        };

        // The tag labels are fixed here; onTagClick reads the label at the position it is given
        // and lower-cases it.
        tags.add("All");
        tags.add("Abstract");
        tags.add("Balloons");
        tags.add("Cake");
        tags.add("Gift");

        tagRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewTags);
        // A horizontal, non-reversed strip, so tags scroll sideways above the grid.
        tagLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagRecyclerView.setLayoutManager(tagLayoutManager);
        tagAdapter = new TagAdapter(BgImageActivity.this,R.layout.raw_tags,tags,tagClickListener);
        tagRecyclerView.setAdapter(tagAdapter);
    }

    /**
     * Cancels the latest call, if any, and clears both spinners itself, because a cancelled call's
     * onFailure returns early and never reaches updateView to hide them.
     */
    private void cancelRequest() {
        if (call != null)
            call.cancel();
        if (progressBar.isShown())
            progressBar.setVisibility(View.GONE);
        if (swipeRefresh.isRefreshing())
            swipeRefresh.setRefreshing(false);
    }

    /**
     * Finds the views and wires the toolbar, grid, scroll, refresh, retry and tag listeners;
     * loading itself is left to onResume, which the lifecycle runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_image);
        networkHelper = new AppPrefs(getApplicationContext());
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(font);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Select Background");
        // The caller must supply extras with an "openfrom" string; it is passed on to both
        // adapters.
        openFrom = getIntent().getExtras().getString("openfrom");
        bgRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewBgImage);
        // Two columns; offline mode sets no span lookup, so every local item takes one column.
        gridLayoutManager = new GridLayoutManager(this,2);
        if (ApiConfig.isOnline) {
            // Items whose view type is 0 take one of the two columns, and any other
            // type, such as an ad, spans the full row. This reads bgAdapter, which must be set
            // before the grid lays out items.
            GridLayoutManager.SpanSizeLookup span = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    return (bgAdapter.getItemViewType(position) == 0) ? 1 : 2;
                }
            };
            gridLayoutManager.setSpanSizeLookup(span);
        }

        bgRecyclerView.setHasFixedSize(true);
        bgRecyclerView.setLayoutManager(gridLayoutManager);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swiperefreshlayout);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        errorLayout = (LinearLayout)findViewById(R.id.layoutError);
        errorText = (TextView)findViewById(R.id.txtError);
        retryButton = (Button)findViewById(R.id.btnError);
        apiService = ServiceClient.getInstance().create(ApiService.class);

        // onLoadMore receives the next page number from the listener and requests it only in
        // online mode while hasMore is set.
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Triggered only when new data needs to be appended to the list
                System.out.print("current_page"+current_page);
                if (ApiConfig.isOnline&&hasMore) {
                    loadPage(current_page);
                }

            }
        };
        bgRecyclerView.setOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only an empty screen; with items shown it just stops the spinner,
                // since later pages come from scrolling.
                if (pageItems.size()==0) {
                    if (ApiConfig.isOnline) {
                        loadPage(BgImageActivity.this.page);
                    }
                    else {
                        // Offline, the spinner is stopped at once and the local folder is read
                        // again.
                        swipeRefresh.setRefreshing(false);
                        loadLocalImages();
                    }
                }
                else
                    swipeRefresh.setRefreshing(false);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry stays disabled until a load path enables it again, so repeated taps can't
                // start overlapping loads; onResume then makes the same choice it makes on
                // entering the screen.
                retryButton.setEnabled(false);
                onResume();
            }
        });
        setupTags();
        // The banner is requested only in online mode and while the device reports a connection.
        if(ApiConfig.isOnline)
            if(networkHelper.isConnected())
                loadBannerAd();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar's up arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Runs on each return to the screen and on retry. Online with a connection and no ads yet, it
     * fetches ads and lets their first callback load the page. Online in any other case, meaning
     * no connection or ads already held, it loads the page directly if the list is empty, so
     * coming back to a filled grid does nothing. Offline it lists local files when the list is
     * empty.
     */
    @Override
    protected void onResume() {
        // Always call the superclass method first
        super.onResume();
        if(ApiConfig.isOnline) {
            if (networkHelper.isConnected() && nativeAds.size() == 0) {
                // The refresh circle shows only when nothing is on screen yet, covering the wait
                // for the first ad callback.
                if (pageItems.size() == 0)
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
                    if (networkHelper.isConnected())
                        loadNativeAds(page);
            } else {
                if (pageItems.size() == 0)
                    loadPage(page);
            }
        }
        else
        {
            if (pageItems.size() == 0)
                loadLocalImages();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling in onStop keeps callbacks from updating views after the activity is hidden. A
        // canceled call still reaches onFailure, which leaves it there.
        cancelRequest();
    }
    @Override
    protected void onDestroy() {
        // The loaded native ads are released with the screen.
        for (Object ad : nativeAds)
            ((NativeAd) ad).destroy();
        super.onDestroy();
    }
}
