/*
 * Fetches the wish images of one category from the server a page at a time and shows them in a
 * two-column grid. onResume loads page 1 whenever the list is empty. Scrolling near the end makes
 * EndlessScrollListener ask for the next page, which loadPage appends to the shared images list
 * while hasMore holds. showResults then builds a new WishesAdapter for page 1 or notifies the
 * existing one, or shows the error layout when the list is empty. onStop cancels the request in
 * flight so its callback leaves the stopped screen alone.
 */
package com.obnonor.maker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnonor.maker.model.ImagesResponse;

import java.util.ArrayList;

import api.ApiConfig;
import api.ApiService;
import api.ServiceClient;
import app.adapters.WishesAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppPrefs;
import utils.EndlessScrollListener;

/**
 * The wish images of one category (extras "cat_id" and "title") in a two-column grid, 20 to a
 * page; a tap opens the swipe preview through WishesAdapter.
 */
public class WishesImagesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private EndlessScrollListener scrollListener;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText;
    private Button errorButton;

    private ApiService apiService;
    /**
     * Holds only the latest call so that onStop can cancel it; each new page load overwrites it.
     */
    private Call request;
    private WishesAdapter adapter;
    /**
     * Shared with the adapter. Page 1 replaces the reference with the response's list, and later
     * pages append to that same list in place, which is why notifyDataSetChanged is enough for
     * them.
     */
    private ArrayList images = new ArrayList<>();
    /**
     * Turned off once a page returns fewer than 20 items.
     */
    private boolean hasMore = true;
    private String categoryId;

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The banner is made visible only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Page 1 shows the swipe spinner and replaces the list; later pages show the bottom progress
     * bar and append.
     */
    private void loadPage(final int page) {
        request = apiService.getImages(ApiConfig.getApiKey(getApplicationContext()), "", String.valueOf(page), categoryId);
        if (page == 1) {
            swipeRefresh.setRefreshing(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        request.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                // A call cancelled by onStop or another list's load leaves the screen as it is.
                if (call.isCanceled()) return;
                // Tells the scroll listener that this page did not arrive.
                scrollListener.loadFailed(page);
                t.printStackTrace();
                errorText.setText("Can't Connect to server.Please try again later");
                showResults(page);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ImagesResponse body = (ImagesResponse) response.body();
                // A non-200 code only changes the error text. The images already held stay and
                // showResults still runs, so a failed later page keeps the grid on screen.
                if (response.code() != 200) {
                    errorText.setText("Can't Connect to server.Please try again later");
                } else if (body.status.equals("1")) {
                    if (page == 1) {
                        images = body.result;
                    } else {
                        images.addAll(body.result);
                    }
                    // A full page means more may follow. For example, 20 items keep hasMore true,
                    // while 13 turn it off and onLoadMore stops requesting.
                    hasMore = body.result.size() == 20;
                    // Set on every success, but seen only if showResults finds the list empty.
                    errorText.setText("There are no items to display :( ");
                } else {
                    errorText.setText(body.message);
                }
                showResults(page);
            }
        });
    }

    /**
     * Runs after every response and uncancelled failure. It hides both spinners, then chooses the
     * grid or the error layout by whether any images are held, not by whether this call succeeded.
     */
    private void showResults(int page) {
        progressBar.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        if (images.size() > 0) {
            if (page == 1) {
                // Page 1 builds a fresh adapter because the images reference was just replaced;
                // the old adapter would still point at the previous list.
                adapter = new WishesAdapter(this, R.layout.raw_bg_image, images);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // Turns the retry button back on after its click listener disabled it.
            errorButton.setEnabled(true);
        }
    }

    /**
     * Loads page 1 while the list is empty; offline it shows the connection message instead.
     */
    private void loadFirstPage() {
        // A static flag that CheckConnectivity updates on connectivity broadcasts; it is read
        // here, not tested live.
        if (ApiConfig.isOnline) {
            // The scroll listener's state and hasMore are both reset so that paging starts over
            // from a fresh first page.
            scrollListener.resetState();
            hasMore = true;
            loadPage(1);
        } else {
            swipeRefresh.setRefreshing(false);
            errorText.setText("Can't Connect to server. Please check your internet connection");
            errorLayout.setVisibility(View.VISIBLE);
            errorButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_images);
        categoryId = getIntent().getStringExtra("cat_id");

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText(getIntent().getStringExtra("title"));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewWishes);
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        errorText = (TextView) findViewById(R.id.txtError);
        errorButton = (Button) findViewById(R.id.btnError);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        apiService = ServiceClient.getInstance().create(ApiService.class);

        // The listener supplies the page number. It is requested only while online and while the
        // last page came back full.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                if (ApiConfig.isOnline && hasMore) {
                    loadPage(page);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only when nothing is shown. With images present it just
                // stops the spinner, so pages already loaded are not fetched again.
                if (images.size() == 0) {
                    loadFirstPage();
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until the load ends in showResults or in the offline branch, so
                // repeated taps during a load start nothing new.
                errorButton.setEnabled(false);
                loadFirstPage();
            }
        });

        // The banner is requested only if the device is online at creation and ads are enabled in
        // AppPrefs.
        if (ApiConfig.isOnline && new AppPrefs(getApplicationContext()).isAdsEnabled()) {
            loadBannerAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, rather than in onCreate, also retries after onStop cancelled the first
        // load, since the list is still empty then.
        if (images.size() == 0) {
            loadFirstPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (request != null) {
            // With the call cancelled, onFailure sees isCanceled() and returns early, leaving the
            // views alone.
            request.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
