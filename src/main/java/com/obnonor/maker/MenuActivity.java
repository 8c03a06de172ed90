/*
 * Main menu that routes each card or link to a section, often after a full-screen ad. A card click
 * stores its option number in selectedOption and goes on only when
 * ApiConfig.checkStoragePermission returns true. It then calls showInterstitialThenOpen, which
 * shows a preloaded interstitial and opens the section once the ad closes or fails, or opens it at
 * once when no ad is loaded. When a storage permission result comes back granted,
 * onRequestPermissionsResult resumes the same flow with the option already stored. A Play in-app
 * review flow is requested in onCreate and launched on a back press that doesn't exit, since
 * exiting needs a second press within two seconds.
 */
package com.obnonor.maker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import utils.AppPrefs;

import api.ApiConfig;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class MenuActivity extends AppCompatActivity {

    private String logTag = MenuActivity.class.getName();

    CardView createCard, savedCard, wishesCard, quotesCard, cakeCard, frameCard;
    /**
     * Request code for the image picker; onActivityResult matches on it.
     */
    private int photoRequestCode = 121;
    /**
     * Holds at most one loaded interstitial, and null means none is ready. It is cleared as soon
     * as an ad is shown.
     */
    private InterstitialAd interstitialAd;
    /**
     * Time of the last back press that didn't exit. It starts at 0, so the first press always
     * shows the toast.
     */
    private long lastBackPressTime;
    ReviewManager reviewManager;
    /**
     * Set only when the review flow request succeeds. While it is null, back presses skip the
     * review prompt.
     */
    private ReviewInfo reviewInfo;

    private TextView shareText, rateText, moreText, settingsText;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private AppPrefs networkChecker;

    /**
     * Option of the last tapped card or link, from 1 to 7 as mapped in openSection. It outlives
     * the click so that ad and permission callbacks can open the right section later.
     */
    private int selectedOption = 1;

    /**
     * Completion handler for the review launch; the result is ignored.
     */
    private static void doNothing(Task task) {

    }

    /**
     * Keeps the ReviewInfo only on success, because launchReviewFlow needs it.
     */
    private void storeReviewInfo(Task task) {
        if (task.isSuccessful()) {

            reviewInfo = (ReviewInfo) task.getResult();
        }
    }
    /**
     * The banner becomes visible only in onAdLoaded, so a failed load leaves it as the layout
     * defines it.
     */
    private void loadBannerAd() {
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
     * On success the ad is stored for the next tap. On failure the field becomes null, so taps
     * open sections directly.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getResources().getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        super.onAdLoaded(ad);
                        interstitialAd = ad;
                    }
                });
    }

    /**
     * Maps option numbers to screens. 1 opens CakeImagesActivity and 5 opens BgImageActivity, both
     * with "openfrom" set to "card". 2 opens SavedActivity, 3 QuotesCatActivity and 4
     * WishesImagesCatActivity. 6 opens a system image chooser whose result comes back to
     * onActivityResult, and 7 opens SettingsActivity. Any other value opens nothing.
     */
    private void openSection(int option){
        selectedOption = option;
        switch (option) {
            case 1:
                Intent cakeImages = new Intent(MenuActivity.this, CakeImagesActivity.class);
                cakeImages.putExtra("openfrom", "card");
                startActivity(cakeImages);
                break;
            case 2:
                Intent GoToSaved = new Intent(MenuActivity.this, SavedActivity.class);
                startActivity(GoToSaved);
                break;
            case 3:
                Intent QuotesCat = new Intent(MenuActivity.this, QuotesCatActivity.class);
                startActivity(QuotesCat);
                break;
            case 4:
                Intent WishesImagesCat = new Intent(MenuActivity.this, WishesImagesCatActivity.class);
                startActivity(WishesImagesCat);
                break;
            case 5:
                Intent bgi = new Intent(MenuActivity.this, BgImageActivity.class);
                bgi.putExtra("openfrom", "card");
                startActivity(bgi);
                break;
            case 6:
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setType("image/*");
                photoPickerIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(photoPickerIntent, "Select photo to add on frame"), photoRequestCode);
                break;
            case 7:
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(i);
                break;
        }

    }

    /**
     * The section opens after the ad is closed or fails to show, or at once if no ad has loaded.
     * A shown ad is used up, so a new one is loaded for the next card.
     */
    private void showInterstitialThenOpen() {
        // The callback is attached before show, so that closing the ad or failing to show it both
        // lead to openSection. It reads selectedOption when it runs rather than capturing it at
        // this point.
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    openSection(selectedOption);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    openSection(selectedOption);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            interstitialAd.show(MenuActivity.this);
            interstitialAd = null;
            // This branch is reached only when an earlier load succeeded, and that load itself
            // needed the ads-enabled and online check in onCreate.
            loadInterstitialAd();

        } else {
            openSection(selectedOption);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  {
        super.onActivityResult(requestCode, resultCode, data);

        try {

            // Only a successful pick from the chooser started for option 6 is handled. The picked
            // URI is passed on as a string under the "uri" extra.
            if (requestCode == photoRequestCode && resultCode == RESULT_OK && data != null) {

                Uri selectedImage = data.getData();

                //Start PhotoFrameActivity and pass the URI to open it on this activity
                Intent intent = new Intent(MenuActivity.this, PhotoFrameActivity.class);
                intent.putExtra("uri", String.valueOf(selectedImage));
                startActivity(intent);
            }

        } catch (Exception e) {
            // Any failure while handling the result is only printed, and the menu stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // Two-press exit: a press within 2000 ms of the last recorded one exits. Otherwise a toast
        // is shown, the time is recorded and, if a ReviewInfo is ready, the review flow is
        // launched. Example: presses at t=10000 and t=11500 exit, since 10000 + 2000 > 11500. A
        // second press at t=12500 doesn't exit, and it starts a new window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            } else {
                Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
            }
            lastBackPressTime = System.currentTimeMillis();

            // The outcome of the review launch is ignored.
            if (reviewInfo != null) {
                reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(task -> doNothing(task));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        networkChecker = new AppPrefs(getApplicationContext());

        // The review flow is requested early and asynchronously, so a ReviewInfo can be ready by
        // the time the user presses back.
        reviewManager = ReviewManagerFactory.create(this);

        Task request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> storeReviewInfo(task));

        createCard = (CardView) findViewById(R.id.cardviewCreate);
        savedCard = (CardView) findViewById(R.id.cardViewSaved);
        wishesCard = (CardView) findViewById(R.id.cardViewWishes);
        quotesCard = (CardView) findViewById(R.id.cardViewQuotes);
        cakeCard = (CardView) findViewById(R.id.cardViewCake);
        frameCard = (CardView) findViewById(R.id.cardviewFrame);
        shareText = (TextView) findViewById(R.id.txtMenuShare);
        rateText = (TextView) findViewById(R.id.txtMenuRate);
        moreText = (TextView) findViewById(R.id.txtMenuMore);
        settingsText = (TextView) findViewById(R.id.txtMenuSettings);
        preferences = getSharedPreferences("ratePref", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        cakeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each card stores its option before the permission check, so a later permission
                // result can still open this card's section.
                selectedOption = 1;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });
        savedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 2;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });
        quotesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 3;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });
        wishesCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 4;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });
        createCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 5;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });
        frameCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedOption = 6;
                if (ApiConfig.checkStoragePermission(MenuActivity.this)) {
                    showInterstitialThenOpen();
                }
            }
        });

        // Shares a plain-text invite that ends with a store link built from this app's package
        // name.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,"Create beautiful birthday card using cakes, frames, background and stickers.\nDownload app from https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(share, "Share App"));
            }
        });
        rateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a network the store app link is used; without one, or without a store app,
                // the web store page is opened instead.
                if(networkChecker.isConnected()) {
                    Intent rate = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName()));
                    rate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(rate);
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, this link does nothing. Online, it tries a store search and falls back
                // to the web developer page when no app handles market links.
                if (networkChecker.isConnected()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pub:ExampleStudio")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio")));
                    }
                }
            }
        });
        settingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings skips the storage permission check but still goes through the
                // interstitial, like the cards.
                selectedOption = 7;
                showInterstitialThenOpen();
            }
        });

        // Both ads load only when ads are enabled and the device is online at creation. Otherwise
        // interstitialAd stays null and every section opens directly.
        if(ApiConfig.adsEnabled && networkChecker.isConnected()){
            loadBannerAd();
            loadInterstitialAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a granted storage request, folders are created and the section for the stored
        // selectedOption opens, through an ad if one is loaded. Any other outcome shows a dialog
        // offering to open this app's system settings page. That includes a denial, an empty
        // result from a cancelled request and a different request code.
        if (requestCode == ApiConfig.STORAGE_PERMISSION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(logTag, "Permission: " + permissions[0]
                    + "was " + grantResults[0]);
            ApiConfig.createFolders(MenuActivity.this);
            showInterstitialThenOpen();
        } else {
            new AlertDialog.Builder(MenuActivity.this)
                    .setTitle("Accept Permission")
                    .setMessage("App need to access storage permission for download or share image. Please go to settings and allow storage permission")
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The "package:" URI targets this app's details page, where the
                            // permission can be granted by hand.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }
}
