/*
 * Shows a two-column grid of cakes to pick from, sorted by name or by photo, filled from a paged
 * server feed in online mode or from files in the matching local folder otherwise. onResume starts
 * the first load, through a native ad batch whose first callback calls loadPage while ads are
 * still needed. Each reply passes through updateView, which appends that page's ad and binds or
 * refreshes CakeAdapter. Scrolling asks for later pages while hasMore holds, and the two sort tabs
 * start again from page 1. The call field holds the latest request so that a sort switch or onStop
 * can cancel it, and pageItems is the list the server adapter shows.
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

import app.adapters.CakeAdapter;
import app.adapters.PhotoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppPrefs;
import utils.EndlessScrollListener;

import api.ApiConfig;
import api.ApiService;
import api.ServiceClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cake picker screen; sortKey chooses both the server ordering and the local folder.
 */
public class CakeImagesActivity extends androidx.appcompat.app.AppCompatActivity{

    private Toolbar toolbar;
    private TextView toolbarTitle;
    RecyclerView recyclerView;
    GridLayoutManager gridLayoutManager;
    CakeAdapter cakeAdapter;
    private PhotoListAdapter localAdapter;
    ProgressBar progressBar;
    private TextView errorText,nameFilter,photoFilter;
    private LinearLayout errorLayout;
    private Button retryButton;
    private AdLoader nativeAdLoader;
    EndlessScrollListener scrollListener;
    SwipeRefreshLayout swipeRefresh;
    /**
     * The list bound to cakeAdapter: server items of every loaded page plus one ad after each page
     * that has one.
     */
    ArrayList pageItems = new ArrayList();
    ArrayList results = new ArrayList();
    ArrayList localImages = new ArrayList();
    private String openFrom = "main";
    /**
     * Either "name" or "photo"; it is sent to fetchCakes and used to build the local folder name.
     */
    private String sortKey = "name";
    /**
     * The page used by the first load and by refresh; later page numbers come from onLoadMore.
     */
    private int page = 1;
    private String TAG = CakeImagesActivity.class.getName();
    private AppPrefs networkHelper;
    /**
     * Ads in arrival order; the ad at index i follows page i plus one.
     */
    private List nativeAds = new ArrayList();
    ApiService apiService;
    /**
     * The latest request; loadNativeAds nulls it so the ad callbacks can tell whether a page was
     * already asked for.
     */
    Call call;
    /**
     * Cleared by a page with fewer than 20 items and set again by either sort tab.
     */
    private  boolean hasMore = true;
    /**
     * Appends ad index currentPage minus one after that page's items: with 2 ads, page 2 gets
     * nativeAds.get(1) and page 3 gets none. The contains check stops the same ad being added
     * twice when a page is redrawn.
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
     * There is no tag bar here to hide; each call rebuilds the list from the current sort's folder
     * and swaps in a fresh PhotoListAdapter.
     */
    private void loadLocalImages(){

        localImages.clear();
        ApiConfig.createFolders(this);
        // The folder depends on sortKey, so "name" reads "namecakes" and "photo" reads
        // "photocakes". listFiles() returns null if the folder is missing, which lists nothing.
        java.io.File dir = ApiConfig.getDirectory(this,"sub",sortKey+"cakes");

        File[] cakeFiles = dir.listFiles();
        if (cakeFiles != null && cakeFiles.length>0) {
            for (int i = 0; i < cakeFiles.length; i++) {
                FileImage image = new FileImage(cakeFiles[i]);
                localImages.add(image);
            }
            localAdapter = new PhotoListAdapter(CakeImagesActivity.this,R.layout.raw_bg_image,localImages,"cakes",openFrom);
            recyclerView.setAdapter(localAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        else
        {
            // An empty or missing folder hides the grid, shows the connection message and enables
            // retry again.
            recyclerView.setVisibility(View.GONE);
            errorText.setText("Please connect to internet to load images");
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }
    /**
     * The banner view is made visible only once an ad has loaded.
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
     * Requests one page in the current sort order, showing the refresh circle for page 1 and the
     * bottom progress bar for later pages; updateView hides both.
     */
    private void loadPage(final int page){
        call = apiService.fetchCakes(ApiConfig.getApiKey(getApplicationContext()),sortKey,String.valueOf(page));
        if(call!=null) {
           // The refresh circle is posted so setRefreshing runs on the UI thread after the work
           // already queued there.
           if (page == 1)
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
                        // Only status "1" is read as data; any other status shows the server's
                        // message when the list is empty.
                        if (((ImageTagsResponse) response.body()).status.equals("1")) {
                            // The old list is dropped only when a page 1 reply succeeds, so a
                            // failed reload leaves it in place.
                            if (page == 1) {
                                pageItems.clear();
                            }

                            results = ((ImageTagsResponse) response.body()).result;
                            // Fewer than 20 items, for example 7, marks the last page and stops
                            // onLoadMore from asking again.
                            if(results.size()==0||results.size()<20)
                                hasMore = false;
                            pageItems.addAll(results);
                            // A server with nothing to show hides retry, since another try would
                            // return the same empty page.
                            if (pageItems.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        }
                        else errorText.setText(((ImageTagsResponse) response.body()).message);
                    } else {
                        // Non-200 replies get the generic connection message without reading the
                        // body.
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    updateView(page);
                }
            });
        }
    }
    /**
     * Loads up to 5 native ads. The first callback, success or failure, starts page 1 if the list
     * is still empty and no page was asked for since, so ads never block the content.
     */
    private void loadNativeAds(final int page) {
        call = null;
        nativeAdLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id))
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);
                        if(pageItems.size()==0 && call == null)
                            loadPage(CakeImagesActivity.this.page);
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
                        if(pageItems.size()==0 && call == null)
                            loadPage(CakeImagesActivity.this.page);
                    }
                }).build();
        nativeAdLoader.loadAds(new AdRequest.Builder().build(), 5);
    }
    /**
     * Hides both spinners, then shows the grid or the error layout. Page 1 builds a new
     * CakeAdapter over pageItems, which the span lookup needs, and later pages only notify it; the
     * page's ad is appended first so it appears in the same refresh.
     */
    private void updateView(final int page){
       if(progressBar.isShown())
           progressBar.setVisibility(View.GONE);
       if(swipeRefresh.isRefreshing())
           swipeRefresh.setRefreshing(false);
        if (pageItems.size()>0) {
            insertNativeAd(page);
            if(page==1) {
                cakeAdapter = new CakeAdapter(CakeImagesActivity.this, R.layout.raw_bg_image, pageItems,openFrom);
                recyclerView.setAdapter(cakeAdapter);
                cakeAdapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
            else {
                cakeAdapter.notifyDataSetChanged();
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
     * Cancels the latest call and clears the spinners directly, since the cancelled call's
     * onFailure returns without reaching updateView.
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
     * Finds the views and wires the grid, scroll, refresh, retry and sort tab listeners; the first
     * load is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake_images);
        networkHelper = new AppPrefs(getApplicationContext());
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(font);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Select Cake");
        // The caller must pass extras containing "openfrom", which both adapters receive.
        openFrom = getIntent().getExtras().getString("openfrom");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewCakeImage);
        gridLayoutManager = new GridLayoutManager(this,2);
        // In online mode, items of view type 0 take one of the two columns and other types span
        // the row; this reads cakeAdapter, so updateView must have created it before the grid lays
        // out items.
        if (ApiConfig.isOnline) {
            GridLayoutManager.SpanSizeLookup span = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    return (cakeAdapter.getItemViewType(position) == 0) ? 1 : 2;
                }
            };
            gridLayoutManager.setSpanSizeLookup(span);
        }

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        progressBar = (ProgressBar)findViewById(R.id.progressBarCakeImage);
        nameFilter = (TextView)findViewById(R.id.txtCakeImageName);
        photoFilter = (TextView)findViewById(R.id.txtCakeImagePhoto);
        errorLayout = (LinearLayout)findViewById(R.id.layoutError);
        errorText = (TextView)findViewById(R.id.txtError);
        retryButton = (Button)findViewById(R.id.btnError);
        apiService = ServiceClient.getInstance().create(ApiService.class);
        // onLoadMore loads the page number it is given only in online mode while hasMore is set.
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Triggered only when new data needs to be appended to the list
                System.out.print("current_page"+current_page);
                if(ApiConfig.isOnline&&hasMore) {
                    loadPage(current_page);
                }

            }
        };
        recyclerView.setOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only when the grid is empty; otherwise it just stops the spinner.
                if (pageItems.size()==0) {
                    if(ApiConfig.isOnline)
                    loadPage(CakeImagesActivity.this.page);
                    else {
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
                // Retry disables itself until a load path enables it again, then reruns the
                // onResume decision.
                retryButton.setEnabled(false);
                onResume();
            }
        });
        // Switching sort cancels the pending call, empties the list and resets paging state before
        // reloading page 1, so results from the old sort can't be appended or shown. The
        // highlighted tab shows the active sort.
        nameFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest();
                pageItems.clear();
                if (cakeAdapter != null) cakeAdapter.notifyDataSetChanged();
                page = 1;
                hasMore = true;
                sortKey = "name";
                nameFilter.setBackgroundColor(getResources().getColor(R.color.colorLightPrimary));
                photoFilter.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
                scrollListener.resetState();
                // Offline, a sort switch reads the other sort's local folder instead of asking the
                // server.
                if(ApiConfig.isOnline)
                    loadPage(page);
                else loadLocalImages();
            }
        });
        photoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRequest();
                pageItems.clear();
                if (cakeAdapter != null) cakeAdapter.notifyDataSetChanged();
                page = 1;
                hasMore = true;
                sortKey = "photo";
                photoFilter.setBackgroundColor(getResources().getColor(R.color.colorLightPrimary));
                nameFilter.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
                scrollListener.resetState();
                if(ApiConfig.isOnline)
                    loadPage(page);
                else loadLocalImages();
            }
        });
        // The banner is requested only when online mode is on and a connection is reported.
        if(ApiConfig.isOnline)
            if(networkHelper.isConnected())
                loadBannerAd();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow finishes the screen.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        // Always call the superclass method first
        super.onResume();
        // As in BgImageActivity, ads are fetched only in online mode while the device is connected
        // and no ads are held; their callback then calls loadPage.
        if(ApiConfig.isOnline&&networkHelper.isConnected()&&nativeAds.size()==0){
            // The refresh circle shows only while the grid is still empty.
            if (pageItems.size() == 0)
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
            // Without the ad path an empty list loads directly: from the server in online mode,
            // connected or not, or from local files offline.
            if(networkHelper.isConnected())
                loadNativeAds(page);
        }
        else
        {            if(pageItems.size()==0)
            if(ApiConfig.isOnline)
                loadPage(page);
            else loadLocalImages();
        }
    }
    /**
     * Stopping cancels the pending call and clears the spinners, so a reply can't change a hidden
     * screen; the cancelled call's onFailure returns early.
     */
    @Override
    protected void onStop() {
        super.onStop();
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
