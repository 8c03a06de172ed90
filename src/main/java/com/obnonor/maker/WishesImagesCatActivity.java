/*
 * Lists wish categories fetched from the server in a RecyclerView, one page per request. The first
 * page is requested from onResume, from a swipe refresh or from the error button whenever the list
 * is empty. Later pages come from the endless scroll listener as the user scrolls. loadPage keeps
 * the Retrofit call in request so that onStop can cancel it. Its callback fills wishes and then
 * calls showResults, which hides the spinners and shows either the list or the error panel. Every
 * page load depends on ApiConfig.isOnline, and the banner ad also needs ads enabled in AppPrefs.
 */
package com.obnonor.maker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ImagesAdapter;

import api.ApiConfig;
import api.ApiService;
import api.DataLoader;
import api.ServiceClient;

import com.obnonor.maker.model.CategoriesResponse;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.AppPrefs;
import utils.EndlessScrollListener;

/**
 * Shows the wish categories as a scrolling list, loading pages on demand and falling back to an
 * error panel when the list is empty or a request fails.
 */
public class WishesImagesCatActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * The same layout manager is also passed to the EndlessScrollListener built in onCreate.
     */
    LinearLayoutManager layoutManager;

    private EndlessScrollListener scrollListener;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;
    private TextView errorText,gifLabel;
    private Button errorButton;
    private AppPrefs connectionChecker;

    ApiService apiService;
    DataLoader dataLoader;
    /**
     * Holds the latest call made by loadPage. Each new load replaces it, so cancelRequest cancels
     * only the most recent one.
     */
    Call request;

    ImagesAdapter adapter;
    /**
     * Reloads from onResume and swipe refresh ask for this page. Nothing in this class changes it
     * from 1, so those reloads always fetch the first page.
     */
    private int currentPage = 1;
    /**
     * Backs the adapter. Page 1 replaces it with the response's list and later pages append to it,
     * while newWishes holds only the latest page's items.
     */
    ArrayList wishes = new ArrayList<>();
    ArrayList newWishes = new ArrayList<>();

    /**
     * Sent unchanged as the category argument of every getCategories call, and it stays empty in
     * this class.
     */
    private String categoryId = "";

    /**
     * Loads the banner into the layout's AdView and makes it visible only after an ad has loaded.
     * On failure its visibility stays as the layout set it.
     */
    private void loadAds() {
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
     * Fetches one page asynchronously. Page 1 turns on the pull-to-refresh spinner and later pages
     * turn on the bottom progress bar; showResults clears both once the callback runs.
     */
    private void loadPage(final int page) {
        request = apiService.getCategories(ApiConfig.getApiKey(getApplicationContext()), categoryId, String.valueOf(page));

        if (request != null) {
            if (page == 1) {
                // Posted to the view's message queue instead of called at once, so the spinner is
                // switched on in a later UI-thread turn.
                swipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(true);
                    }
                });
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            request.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop or another list's load leaves the screen as it is.
                    if (call.isCanceled()) return;
                    // Reports the failed page number to the scroll listener. The error text that
                    // follows shows only if the list is still empty, because showResults reveals
                    // the error panel only in that case.
                    scrollListener.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    showResults(page);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // The list changes only on HTTP 200 with status "1". Any other status shows
                    // the server's message and any other HTTP code shows a generic text, and both
                    // appear only while wishes is empty.
                    if (response.code() == 200) {
                        if (((CategoriesResponse) response.body()).status.equals("1")) {
                            if (page == 1) {
                                wishes = ((CategoriesResponse) response.body()).result;
                            } else {
                                newWishes = ((CategoriesResponse) response.body()).result;
                                wishes.addAll(newWishes);
                            }
                            // An empty list, for example a first page with zero results, hides the
                            // retry button and sets the no-items text. A non-empty list restores
                            // the button.
                            if (wishes.size() == 0) {
                                errorButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                errorButton.setVisibility(View.VISIBLE);
                            }

                        } else {
                            errorText.setText(((CategoriesResponse) response.body()).message);
                        }


                    } else {
                        errorText.setText("Can't Connect to server.Please try again later");
                    }
                    showResults(page);
                }
            });
        }

    }

    /**
     * Called after every response or failure that was not cancelled. It clears whichever loading
     * indicator the request turned on, then shows the list when wishes has items and the error
     * panel otherwise.
     */
    private void showResults(int page) {

        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if (wishes.size() > 0) {
            // Page 1 builds a new adapter because wishes may now be a different list object. Later
            // pages only notify the adapter created for page 1.
            if (page == 1) {
                adapter = new ImagesAdapter(WishesImagesCatActivity.this, R.layout.raw_wishes_cat, wishes);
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
            // Re-enables the retry button, which its click handler disabled.
            errorButton.setEnabled(true);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels any call in flight and clears both indicators itself, because a cancelled call's
     * callback returns before it reaches showResults.
     */
    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
        if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes_images_cat);

        connectionChecker = new AppPrefs(getApplicationContext());

        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Birthday Wishes");

        progressBar = (ProgressBar) findViewById(R.id.progressBarWishesCat);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayoutWishesCat);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewWishesCat);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        errorLayout = (LinearLayout) findViewById(R.id.layoutError);
        errorText = (TextView) findViewById(R.id.txtError);
        errorButton = (Button) findViewById(R.id.btnError);

        // Created here, before onResume runs, because onResume starts the first loadPage.
        apiService = ServiceClient.getInstance().create(ApiService.class);
        dataLoader = new DataLoader(this);

        gifLabel = (TextView) findViewById(R.id.txtWishesCatGIF);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400); //You can manage the blinking time with this parameter
        anim.setStartOffset(150);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        gifLabel.startAnimation(anim);

        gifLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GIFImagesActivity.class);
                startActivity(intent);
            }
        });


        // Receives page numbers chosen by the listener. When offline it does nothing, and no
        // failure is reported back to the listener.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                System.out.print("current_page" + page);
                if (ApiConfig.isOnline) {
                    loadPage(page);
                }
            }
        };

        recyclerView.setOnScrollListener(scrollListener);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh reloads only while the list is empty. With items on screen it just
                // stops the spinner, so existing items are not fetched again this way.
                if (wishes.size() == 0) {
                    if (ApiConfig.isOnline) {
                        loadPage(currentPage);
                    } else {
                        swipeRefresh.setRefreshing(false);
                        errorText.setText("Can't Connect to server. Please check your internet connection");
                        errorLayout.setVisibility(View.VISIBLE);
                        errorButton.setEnabled(true);
                    }
                } else {
                    swipeRefresh.setRefreshing(false);
                }

            }
        });

        errorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before reloading so that repeated taps cannot start several loads.
                // showResults, or the offline branch of onResume, enables it again.
                errorButton.setEnabled(false);
                // Runs the onResume reload logic directly, and that logic loads only if wishes is
                // still empty.
                onResume();
            }
        });

        if (ApiConfig.isOnline && connectionChecker.isAdsEnabled()) {
            loadAds();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow closes this screen, and the item is still passed to the superclass
        // afterwards.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here rather than in onCreate. An empty list therefore loads again
        // on return, for example after onStop cancelled the first request, while a filled list is
        // kept.
        if (wishes.size() == 0) {
            if (ApiConfig.isOnline) {
                loadPage(currentPage);
            } else {
                errorText.setText("Can't Connect to server. Please check your internet connection");
                errorLayout.setVisibility(View.VISIBLE);
                errorButton.setEnabled(true);
            }
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the pending request when the screen leaves view. Its callback then returns
        // early, so no result is applied to a stopped screen.
        cancelRequest();
    }
}
