/*
 * Shows a two-column grid of GIF items fetched page by page from the API, for one of two
 * categories picked from a horizontal tag row. loadImages enqueues a request for one page, and its
 * callback merges the result into the shared images list. showImages then chooses between the grid
 * and the error panel. The grid adapter holds that same list, so later pages only need a change
 * notification. Loading starts from onResume, swipe refresh, the retry button, scrolling and tag
 * clicks, and onStop cancels the pending call so no callback acts on a stopped screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnonor.maker.model.DetailsResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import utils.AppPrefs;
import utils.EndlessScrollListener;
import utils.TagClickListener;

import app.adapters.GifListAdapter;
import app.adapters.TagAdapter;

import api.ServiceClient;
import api.ApiConfig;
import network.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GIFImagesActivity extends AppCompatActivity {
    TagAdapter tagAdapter;
    /**
     * Tag labels in display order; onTagClick maps the clicked position back to a label here to
     * choose catId.
     */
    ArrayList tagNames;
    RecyclerView tagList;
    RecyclerView.LayoutManager tagLayoutManager;
    TagClickListener tagClickListener;
    /**
     * Every loaded item of the current category, in page order. The grid adapter is given this
     * very list, so it is cleared and appended in place and never replaced.
     */
    ArrayList images;
    /**
     * Items of the last page received; reassigned on each successful response and then copied into
     * images.
     */
    ArrayList pageImages;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retryButton;
    RecyclerView bgImageList;
    GifListAdapter bgImageAdapter;
    GridLayoutManager gridManager;
    ApiService apiService;
    EndlessScrollListener scrollListener;
    private String searchQuery = "";
    /**
     * Page requested by onResume, swipe refresh and tag clicks; a tag click resets it to 1, while
     * scroll paging takes its page number from the scroll listener instead.
     */
    private int currentPage = 1;
    private String logTag = GIFImagesActivity.class.getName();
    private boolean hasMorePages = true;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private AppPrefs networkChecker;
    /**
     * Category id sent with each request and handed to the adapter; a tag click sets "3" for the
     * birthday tag and "4" for any other, and "3" matches the first tag shown.
     */
    private String catId = "3";
    /**
     * Latest enqueued request, kept so cancelLoading can cancel it.
     */
    Call pendingCall;

    public GIFImagesActivity() {

        this.images = new ArrayList();
        pageImages = new ArrayList();
        tagNames = new ArrayList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bg_image);
        networkChecker = new AppPrefs(getApplicationContext());
        Typeface mTitleTypeface = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(mTitleTypeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Birthday GIF");
        bgImageList = (RecyclerView) findViewById(R.id.recyclerViewBgImage);
        gridManager = new GridLayoutManager(this, 2);
        bgImageList.setHasFixedSize(true);
        bgImageList.setLayoutManager(gridManager);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        errorText = (TextView) findViewById(R.id.txtError);
        retryButton = (Button) findViewById(R.id.btnError);
        apiService = ServiceClient.getInstance().create(ApiService.class);
        // Scroll paging requests whatever page the listener reports, but only while
        // ApiConfig.isOnline and hasMorePages both hold.
        scrollListener = new EndlessScrollListener(gridManager) {
            @Override
            public void onLoadMore(int page) {

                System.out.print("current_page" + page);
                if (ApiConfig.isOnline && hasMorePages) {
                    loadImages(page);
                }
            }
        };
        bgImageList.setOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only fetches when nothing is loaded; with items present it just stops the
                // spinner, so pulling never refreshes an existing list.
                if (images.size() == 0) {
                    if (ApiConfig.isOnline) {
                        loadImages(currentPage);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        errorText.setText("Can't Connect to server. Please check your internet connection");
                        errorLayout.setVisibility(View.VISIBLE);
                        retryButton.setEnabled(true);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until an empty result or the offline path enables it
                // again, so repeated taps don't stack requests; onResume is called directly and
                // reloads only while the list is empty.
                retryButton.setEnabled(false);
                onResume();
            }
        });

        setupTags();
        // The banner is requested only when ApiConfig reports online and AppPrefs also reports a
        // connection.
        if (ApiConfig.isOnline) {
            if (networkChecker.isConnected()) {
                loadBannerAd();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Page 1 shows the swipe-refresh spinner and later pages the progress bar; showImages or
     * cancelLoading turns either one off.
     */
    private void loadImages(final int page) {
        System.out.println("LoadImage:CurrentPage:" + page + "---CatId:" + catId);
        if (page == 1) {
            // Posted to the view's queue so the spinner state is applied after the current layout
            // pass, as a call from onResume can arrive before the view is laid out.
            swipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefresh.setRefreshing(true);
                }
            });
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        pendingCall = apiService.getDetails(ApiConfig.getApiKey(getApplicationContext()), searchQuery, String.valueOf(page), catId);
        if (pendingCall != null) {
            pendingCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call apiCall, Throwable error) {
                    // A call cancelled by a tag change or by onStop leaves the screen as it is.
                    if (apiCall.isCanceled()) return;
                    Log.e(logTag, error.toString());
                    errorText.setText("Can't Connect to server.Please try again later");
                    // A failed load can be retried, even after an empty category hid the button.
                    retryButton.setVisibility(View.VISIBLE);
                    // The failed page is reported back to the scroll listener, and showImages then
                    // keeps showing whatever items are already loaded.
                    scrollListener.loadFailed(page);
                    showImages(page);
                }

                @Override
                public void onResponse(Call apiCall, Response response) {
                    // Only HTTP 200 with status "success" changes the list: page 1 replaces it and
                    // later pages append. Any other outcome only sets the error text, which stays
                    // hidden unless the list ends up empty.
                    if (response.code() == 200) {
                        if (((DetailsResponse) response.body()).status.equals("success")) {
                            if (page == 1) {
                                images.clear();
                            }
                            pageImages = ((DetailsResponse) response.body()).details;
                            images.addAll(pageImages);
                            // A successful but empty result hides retry and sets the no-items
                            // message; when the list has items, retry is made visible again for
                            // later failures.
                            if (images.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);

                            }
                        } else {
                            errorText.setText(((DetailsResponse) response.body()).message);
                        }
                    } else {
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    showImages(page);
                }
            });
        }
    }

    /**
     * Chooses between the grid and the error panel by the size of images, not by how this page
     * went. For example, a failed page 3 with 40 items already loaded still shows the grid. Page 1
     * builds a new adapter over images; later pages rely on the adapter built then and only notify
     * it.
     */
    private void showImages(int page) {
        System.out.println("LoadImageComplete:" + page + "--Cat_id:" + catId);
        if (images.size() > 0) {
            if (page == 1) {
                bgImageAdapter = new GifListAdapter(this, R.layout.raw_bg_image, images, catId);
                bgImageList.setAdapter(bgImageAdapter);
                bgImageList.setVisibility(View.VISIBLE);
            } else {
                bgImageAdapter.notifyDataSetChanged();
                bgImageList.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            bgImageList.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
        // Both indicators are stopped, whichever one this load used.
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isShown()) {
            swipeRefresh.setRefreshing(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs at first start and on every return to the foreground, but only fetches when nothing
        // is loaded, for example after onStop cancelled the first page.
        if (images.size() == 0) {
            if (ApiConfig.isOnline) {
                loadImages(currentPage);
            } else {
                errorText.setText("Can't Connect to server. Please check your internet connection");
                errorLayout.setVisibility(View.VISIBLE);
                retryButton.setEnabled(true);
            }
        }
    }

    /**
     * Builds the two-tag row and the click handler that switches the category.
     */
    private void setupTags() {
        tagClickListener = new TagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The in-flight request is cancelled first so a late response for the previous
                // category cannot append to the new one, and the list is emptied so a failed load
                // cannot show the previous category's items.
                cancelLoading();
                images.clear();
                if (bgImageAdapter != null) bgImageAdapter.notifyDataSetChanged();
                currentPage = 1;
                // The label is compared in lower case: "Birthday GIF" gives "3", while "Cake GIF"
                // becomes "cake gif", fails the test and gives "4".
                if (((String) tagNames.get(position)).toLowerCase().equals("birthday gif")) {
                    catId = "3";
                } else {
                    catId = "4";
                }
                // Scroll paging is reset together with the page counter so the new category starts
                // counting from page 1.
                scrollListener.resetState();
                hasMorePages = true;
                loadImages(currentPage);
            }
        };
        tagNames.add("Birthday GIF");
        tagNames.add("Cake GIF");
        tagList = (RecyclerView) findViewById(R.id.recyclerViewTags);
        tagLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagList.setLayoutManager(tagLayoutManager);

        tagAdapter = new TagAdapter(this, R.layout.raw_tags, tagNames, tagClickListener);
        tagList.setAdapter(tagAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling on stop stops a callback from touching views after the activity leaves the
        // screen (onFailure leaves a cancelled call there); onResume reloads only if the list is
        // still empty.
        cancelLoading();
    }

    /**
     * A cancelled call's onFailure returns at once, so both loading indicators are cleared here
     * instead.
     */
    private void cancelLoading() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * The banner view is made visible only after an ad actually loads, so a failed request leaves
     * its visibility unchanged.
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
