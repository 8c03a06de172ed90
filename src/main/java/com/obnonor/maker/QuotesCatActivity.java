/*
 * Shows a paged list of quote categories, sending an empty category id with each request. onResume
 * loads page 1 when nothing is loaded yet, and an EndlessScrollListener asks for later pages as
 * the list scrolls. loadCategories enqueues a Retrofit call whose callback replaces or extends the
 * shared categories list and then calls updateList to redraw. The call field holds the latest
 * request so onStop can cancel it. Offline starts, server errors and empty results show an error
 * layout, and its retry button runs onResume again.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnonor.maker.model.CategoriesResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.adapters.CategoryAdapter;
import api.ApiConfig;
import network.ApiService;
import api.ServiceClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppPrefs;
import utils.EndlessScrollListener;

public class QuotesCatActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    private EndlessScrollListener scrollListener;

    /**
     * Always 1: first loads and pull-to-refresh use it, and the scroll listener supplies later
     * page numbers.
     */
    private int page = 1;

    ApiService apiService;

    /**
     * Replaced by the page 1 result and appended to by later pages, so the adapter built for page
     * 1 keeps working on the same list object.
     */
    ArrayList categories = new ArrayList();

    ArrayList moreCategories = new ArrayList();

    /**
     * Overwritten by every load, so only the newest request can be cancelled.
     */
    Call call;

    CategoryAdapter adapter;

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;

    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retryButton;

    /**
     * Sent empty in every getCategories request.
     */
    private String categoryId = "";

    private AppPrefs prefs;

    /**
     * The AdView is made visible only after an ad has loaded.
     */
    private void showAd() {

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

    /**
     * The first page signals progress with the refresh spinner and later pages with the bottom
     * progress bar. Both are cleared in updateList.
     */
    private void loadCategories(int page) {

        call = apiService.getCategories(ApiConfig.getApiKey(getApplicationContext()),categoryId,String.valueOf(page));
        // A null call skips both the indicator and the request.
        if(call != null) {
            if(page == 1) {
                // Posting waits for the layout pass. Without it the spinner may not appear when
                // the load starts during the first onResume.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop or another list's load leaves the screen as it is.
                    if (call.isCanceled()) return;
                    // The scroll listener is told which page failed before the screen changes.
                    scrollListener.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    // Both indicators are hidden. Categories already loaded stay visible with no
                    // error shown.
                    updateList(page);
                }

                @Override
                public void onResponse(Call call, Response rawResponse) {
                    // Responses other than HTTP 200 keep the current list and set the generic
                    // connection message.
                    if(rawResponse.code() == 200) {
                        CategoriesResponse categoriesResponse = (CategoriesResponse) rawResponse.body();
                        // The result is used only when the body's status equals "1". Otherwise the
                        // server's message is shown.
                        if(categoriesResponse.status.equals("1")) {
                            if(page == 1) {
                                categories = categoriesResponse.result;
                            } else {
                                moreCategories = categoriesResponse.result;
                                // For example, 10 categories from page 1 plus 10 from page 2 make
                                // 20, and updateList then refreshes the existing adapter.
                                categories.addAll(moreCategories);
                            }

                            // With an empty result the retry button is hidden and the no-items
                            // text is set. updateList then shows the error layout because the list
                            // is empty.
                            if(categories.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        } else {

                            errorText.setText(categoriesResponse.message);
                        }
                    } else {
                        errorText.setText("Can't Connect to server.Please try again later");
                    }

                    updateList(page);

                }
            });
        }

    }

    /**
     * Page 1 creates a new CategoryAdapter over categories. Later pages only notify the adapter
     * that page 1 created, so a later page needs page 1 to have succeeded first.
     */
    private void updateList(int page) {
        if(progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if(categories.size() > 0) {
            if(page == 1) {
                // The list reference changed on page 1, so the adapter is built again over the new
                // list.
                adapter = new CategoryAdapter(this,R.layout.raw_wishes_cat,categories);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            // Enables the retry button again after a click disabled it.
            retryButton.setEnabled(true);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * Runs from onStop. Retrofit reports a cancelled call through onFailure, which returns
     * without touching the screen.
     */
    private void cancelRequests() {
        if(call != null) {
            call.cancel();
        }
        // A cancelled call's onFailure returns before updateList, so the indicators are cleared
        // here instead.
        if(progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private Toolbar toolbar;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout having been set first.
        setContentView(R.layout.activity_quotes_cat);

        prefs = new AppPrefs(getApplicationContext());

        Typeface typeface =  Typeface.createFromAsset(getAssets(),"fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface( typeface);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        toolbarTitle.setSelected(true);

        toolbarTitle.setText("Birthday Quotes");

        progressBar = findViewById(R.id.progressBarQuotesCat);

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        recyclerView = findViewById(R.id.recyclerViewQuotesCat);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        errorLayout = findViewById(R.id.layoutError);
        errorText = findViewById(R.id.txtError);
        retryButton = findViewById(R.id.btnError);

        apiService = ServiceClient.getInstance().create(ApiService.class);

        // onLoadMore gets the next page number and loads it only while ApiConfig.isOnline is true.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                System.out.print("current_page"+current_page);
                if(ApiConfig.isOnline) {
                    loadCategories(current_page);
                }

            }
        };

        recyclerView.setOnScrollListener(scrollListener);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh fetches only when no categories are loaded. Otherwise it just
                // stops the spinner.
                if(categories.size() == 0) {
                    if(ApiConfig.isOnline) {
                        loadCategories(page);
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
                retryButton.setEnabled(false);
                // Retries through onResume's empty-list check. Disabling the button first blocks
                // repeat taps until the load finishes or the offline branch runs.
                onResume();
            }
        });

        // Ads are requested only when online at creation time and enabled in preferences.
        if(ApiConfig.isOnline) {
            if(prefs.isAdsEnabled()) {
                showAd();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is refetched when categories already exist, so resuming after onStop keeps the
        // loaded list.
        if(categories.size() == 0) {
            if(ApiConfig.isOnline) {
                loadCategories(page);
            } else {
                errorText.setText("Can't Connect to server. Please check your internet connection");
                errorLayout.setVisibility(View.VISIBLE);
                retryButton.setEnabled(true);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After cancellation the callback sees isCanceled and returns, so the stopped screen is
        // not touched. An empty list is loaded again on the next onResume.
        cancelRequests();
    }
}
