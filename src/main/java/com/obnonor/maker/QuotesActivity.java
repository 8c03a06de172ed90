/*
 * Shows a paged list of quotes for the category whose id arrives in the launching intent. onResume
 * loads page 1 when the list is empty, and an EndlessScrollListener asks for later pages as the
 * list scrolls. loadQuotes enqueues a Retrofit call, and its callback either replaces the shared
 * quotes list (page 1) or appends to it before updateList redraws the screen. Only the newest call
 * is kept, so onStop cancels that one. An error layout with a retry button covers offline starts,
 * server errors and empty results, and the retry button runs onResume again.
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

import com.obnonor.maker.model.QuotesResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.adapters.QuotesAdapter;
import api.ApiConfig;
import network.ApiService;
import api.ServiceClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppPrefs;
import utils.EndlessScrollListener;

public class QuotesActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    LinearLayoutManager layoutManager;

    QuotesAdapter adapter;

    ApiService apiService;

    /**
     * Page 1 replaces this reference with the response list, and later pages append into that same
     * list object, so the adapter built for page 1 sees the appended items.
     */
    ArrayList quotes = new ArrayList();

    ArrayList moreQuotes = new ArrayList();

    /**
     * Each load overwrites this field, so cancelRequests cancels only the most recent request.
     */
    Call call;

    SwipeRefreshLayout swipeRefresh;

    private Toolbar toolbar;
    private TextView toolbarTitle;



    EndlessScrollListener scrollListener;


    ProgressBar progressBar;

    private LinearLayout errorLayout;
    private TextView errorText;
    private Button retryButton;

    private String categoryId;

    private String title;

    /**
     * Sent empty with every request.
     */
    private String query = "";

    /**
     * Never changes: onResume and pull-to-refresh always load page 1, and later page numbers come
     * from the scroll listener.
     */
    private int page = 1;

    private String className = BgImageActivity.class.getName();

    private AppPrefs appPrefs;

    /**
     * The banner is made visible only in onAdLoaded, so if no ad arrives it keeps whatever
     * visibility the layout gives it.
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
     * Page 1 shows the pull-to-refresh spinner and later pages show the bottom progress bar;
     * updateList clears both when the call finishes.
     */
    private void loadQuotes(int page) {
        call = apiService.getQuotes(ApiConfig.getApiKey(getApplicationContext()),query,String.valueOf(page),categoryId);
        // When the service returns no call, no indicator is shown and nothing is enqueued.
        if(call != null) {
            if(page == 1) {
                // Posting defers setRefreshing until the layout has been laid out. A direct call
                // during the first onResume may not show the spinner.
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
                    // The failed page number goes to the scroll listener before the screen is
                    // updated.
                    scrollListener.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    // updateList hides both indicators. If earlier pages are already shown, the
                    // list stays up and the error layout stays hidden, so a failed later page
                    // shows no message.
                    updateList(page);
                }

                @Override
                public void onResponse(Call call, Response rawResponse) {
                    // Only HTTP 200 is parsed. Any other code leaves the list unchanged and sets
                    // the generic message.
                    if(rawResponse.code() == 200) {
                        QuotesResponse quotesResponse = (QuotesResponse) rawResponse.body();
                        // The body's status must equal "1" for its result to be used. Any other
                        // value shows the server's message text.
                        if(quotesResponse.status.equals("1")) {
                            if(page == 1) {
                                quotes = quotesResponse.result;
                            } else {
                                moreQuotes = quotesResponse.result;
                                // For example, 20 items on page 1 plus 20 on page 2 leave 40 in
                                // quotes, and updateList then notifies the existing adapter.
                                quotes.addAll(moreQuotes);
                            }

                            // An empty successful result hides the retry button and sets the
                            // no-items text. That text is visible only when updateList shows the
                            // error layout.
                            if(quotes.size() == 0) {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            } else {
                                retryButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            errorText.setText(quotesResponse.message);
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
     * Runs after every response or failure. Page 1 builds a fresh adapter over quotes, while later
     * pages rely on the adapter page 1 created.
     */
    private void updateList(int page) {
        if(progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

        if(quotes.size() > 0) {
            if(page == 1) {
                // A new adapter is needed because page 1 replaced the quotes reference.
                adapter = new QuotesAdapter(this,R.layout.raw_quotes,quotes);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            // Re-enables the button that the retry click disabled.
            retryButton.setEnabled(true);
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
        // The indicators are hidden here because the cancelled call's onFailure returns early and
        // never reaches updateList.
        if(progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
        }
        if(swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);

        appPrefs = new AppPrefs(getApplicationContext());

        Typeface typeface =  Typeface.createFromAsset(getAssets(),"fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface( typeface);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        toolbarTitle.setSelected(true);
        toolbarTitle.setText("Birthday Quotes");

        // The launching intent must carry extras, since getExtras() is dereferenced directly.
        // cat_id is sent with every request.
        categoryId = getIntent().getExtras().getString("cat_id");
        title = getIntent().getExtras().getString("title");

        recyclerView = findViewById(R.id.recyclerViewQuotes);

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        progressBar = findViewById(R.id.progressBarQuotes);

        errorLayout = findViewById(R.id.layoutError);
        errorText = findViewById(R.id.txtError);
        retryButton = findViewById(R.id.btnError);

        apiService = ServiceClient.getInstance().create(ApiService.class);

        // The listener passes the page number to load next. While offline nothing is requested.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                System.out.print("current_page"+current_page);

                // This checks ApiConfig.isOnline, which is a separate flag from MyApplication's
                // networkAvailable.
                if(ApiConfig.isOnline) {
                    loadQuotes(current_page);
                }


            }
        };

        recyclerView.setOnScrollListener(scrollListener);


        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh only loads when the list is empty. With items shown it just stops the
                // spinner and never refetches.
                if(quotes.size() == 0) {
                    if(ApiConfig.isOnline) {
                        loadQuotes(page);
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
                // Calls onResume directly to reuse its empty-list check. The button stays disabled
                // until updateList or the offline branch enables it again.
                onResume();
            }
        });

        // An ad is requested only if the device is online when the activity is created and ads are
        // enabled in preferences.
        if(ApiConfig.isOnline) {
            if(appPrefs.isAdsEnabled()) {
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
        // Loads only while the list is empty, so coming back after onStop keeps the items already
        // fetched.
        if(quotes.size() == 0) {
            if(ApiConfig.isOnline) {
                loadQuotes(page);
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
        // Cancelling here stops callbacks from updating a stopped screen. A page 1 load cancelled
        // while the list is still empty is started again by the next onResume.
        cancelRequests();
    }
}
