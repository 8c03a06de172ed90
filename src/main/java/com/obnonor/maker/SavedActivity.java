/*
 * Lists saved images from the app's storage directory in a three-column grid, filtered by a
 * horizontal row of tags. loadSaved scans the directory from scratch on every onResume and on
 * every tag click, without any network request. A tag's label, lowercased, selects which folders
 * and files are collected. Pull-to-refresh is disabled, so resuming and tag clicks are the only
 * ways the grid updates.
 */
package com.obnonor.maker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obnonor.maker.model.FileImage;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

import app.adapters.PhotoListAdapter;
import app.adapters.TagAdapter;
import api.ApiConfig;
import network.ApiService;
import api.ServiceClient;
import utils.AppPrefs;
import utils.TagClickListener;

public class SavedActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    ProgressBar progressBar;

    LinearLayoutManager layoutManager;

    SwipeRefreshLayout swipeRefresh;

    ArrayList files = new ArrayList();

    /**
     * Cleared and rebuilt by each scan, and a new adapter is created over it every time.
     */
    ArrayList savedItems = new ArrayList();

    PhotoListAdapter adapter;

    private LinearLayout errorLayout;
    private TextView errorText;

    ApiService apiService;

    private String className = SavedActivity.class.getName();


    private Toolbar toolbar;
    private TextView toolbarTitle;

    private AppPrefs prefs;

    /**
     * Starts as "all", which takes the final branch in loadSaved. A tag click replaces it with the
     * tag's lowercased label.
     */
    private String selectedTag = "all";

    ArrayList tags = new ArrayList();

    private RecyclerView tagsRecycler;
    private RecyclerView.LayoutManager tagsLayoutManager;

    TagAdapter tagsAdapter;

    TagClickListener tagListener;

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

    private void loadSaved(String type) {

        savedItems.clear();

        // Folder creation runs before the listing so the scan happens after it.
        ApiConfig.createFolders(this);

        File file = ApiConfig.getDirectory(this,"main","");

        // listFiles returns null if the path is not a directory or an I/O error occurs, and the
        // null check below covers that.
        File[] files = file.listFiles();

        if(files != null && files.length > 0) {
            // Matches the "Birthday GIF" tag once it is lowercased.
            if(type.equals("birthday gif")) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory() && files[i].getName().equals("BdayGIF")) {
                        // Only one level is read: every entry inside BdayGIF is added as is,
                        // subfolders included.
                        File[] pathFiles = files[i].listFiles();
                        for (int j = 0; j < pathFiles.length; j++) {
                            savedItems.add(new FileImage(pathFiles[j]));
                        }

                    }
                }
            }

            else if(type.equals("birthday wishes")) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory() && files[i].getName().equals("Wishes")) {
                        File[] pathFiles = files[i].listFiles();
                        for (int j = 0; j < pathFiles.length; j++) {
                            savedItems.add(new FileImage(pathFiles[j]));
                        }

                    }
                }
            }

            else if(type.equals("cards")) {
                for (int i = 0; i < files.length; i++) {
                    // Only top-level files are collected, and every subfolder is skipped.
                    if (!files[i].isDirectory()) {
                        savedItems.add(new FileImage(files[i]));
                    }
                }
            }

            else {
                // Top-level files plus the contents of Wishes. Entries inside BdayGIF are not part
                // of this branch.
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        savedItems.add(new FileImage(files[i]));
                    } else {

                        if (files[i].getName().equals("Wishes")) {

                            File[] pathFiles = files[i].listFiles();
                            for (int j = 0; j < pathFiles.length; j++) {
                                savedItems.add(new FileImage(pathFiles[j]));
                            }

                        }


                    }

                }
            }

        }


        if(savedItems.size() > 0) {
            // The adapter is rebuilt on each scan with "save" passed to it.
            adapter = new PhotoListAdapter(this,R.layout.raw_bg_image,savedItems,"save","");
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            errorText.setText("There are no items to display :( ");
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    private void setupTags() {

        tagListener = new TagClickListener() {
            @Override
            public void onTagClick(int position) {
                // For example, "Birthday Wishes" becomes "birthday wishes" and selects the Wishes
                // branch. The lowercasing uses the default locale.
                selectedTag = ((String) tags.get(position)).toLowerCase();
                loadSaved(selectedTag);
            }
        };

        // The order of these labels sets the position each tag reports to onTagClick.
        tags.add("All");

        tags.add("Cards");

        tags.add("Birthday Wishes");

        tags.add("Birthday GIF");

        // Called once from onCreate. A second call would append the four labels again.
        tagsRecycler = findViewById(R.id.recyclerViewTags);

        tagsLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        tagsRecycler.setLayoutManager(tagsLayoutManager);

        tagsAdapter = new TagAdapter(this,R.layout.raw_tags,tags, tagListener);

        tagsRecycler.setAdapter(tagsAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        prefs = new AppPrefs(getApplicationContext());

        Typeface typeface =  Typeface.createFromAsset(getAssets(),"fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar)findViewById(R.id.toolbar);

        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface( typeface);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        toolbarTitle.setSelected(true);

        toolbarTitle.setText("Saved Images");

        recyclerView = findViewById(R.id.recyclerViewSave);

        progressBar = findViewById(R.id.progressBarSave);

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);

        // GridLayoutManager extends LinearLayoutManager, so it fits this field and gives three
        // columns.
        layoutManager = new GridLayoutManager(this,3);

        recyclerView.setLayoutManager(layoutManager);

        apiService = ServiceClient.getInstance().create(ApiService.class);

        errorLayout = findViewById(R.id.layoutError);
        errorText = findViewById(R.id.txtError);

        if(ApiConfig.isOnline) {
            // load ads
            if(prefs.isAdsEnabled() == true) {
                showAd();
            }
        }

        // With refresh disabled, the grid updates only through onResume and tag clicks.
        swipeRefresh.setEnabled(false);

        setupTags();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // After finish(), the item is still passed to super, and super's result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-scans on every resume with the last chosen tag, so files saved elsewhere show up on
        // return.
        loadSaved(selectedTag);

    }
}
