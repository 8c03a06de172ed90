/*
 * Card editor screen that keeps a background and a StickerView of text and image stickers on top
 * of it. The background comes from one of three sources: an image path, a picked colour, or the
 * gradient colours held by GradientColorActivity. These are kept in static fields so that onResume
 * redraws whichever one applies on return. Text styling keeps the selected sticker's text, colour,
 * shadow and font in fields, and each change builds a fresh TextSticker that replaces the selected
 * one. The sticker panel pages stickers from the server by tag through Retrofit and an endless
 * scroll listener, or lists cached files when offline. Saving captures the card layout into a
 * JPEG.
 */
package com.obnonor.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageTagsResponse;
import com.obnonor.maker.sticker.Sticker;
import com.obnonor.maker.sticker.StickerView;
import com.obnonor.maker.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import api.ApiConfig;
import api.ApiService;
import api.ServiceClient;
import app.adapters.FontListAdapter;
import app.adapters.PhotoListAdapter;
import app.adapters.StickerAdapter;
import app.adapters.TagAdapter;
import colorpicker.ColorPickerView;
import colorpicker.builder.ColorPickerClickListener;
import colorpicker.builder.ColorPickerDialogBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import utils.AppPrefs;
import utils.EndlessScrollListener;

/**
 * The card editor: a background (image, gradient or solid colour) under a layer of text and image
 * stickers, saved as a JPEG in the "main" folder.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The toolbar title is restored to this whenever the sticker panel closes.
     */
    private static final String TITLE = "Create birthday Card";

    /** Read and set by the adapters and by GradientColorActivity. */
    public static StickerView stickerView;
    public static LinearLayout stickerLayout;
    public static TextView titleView;
    /** 1 when the sticker panel is closed, 2 while it is open. */
    public static int panelState = 1;
    /**
     * The sticker being styled. It is a new object after each restyle, so older references go
     * stale.
     */
    public static TextSticker textSticker;
    /**
     * The font used by rebuildTextSticker; editText sets it from the selected sticker.
     */
    public static Typeface textTypeface;
    /**
     * The file path of the image background. Empty means no image, and it is only used when
     * neither colour flag is set.
     */
    public static String backgroundPath = "";
    /**
     * In showBackground a gradient wins over a colour. Picking a colour clears gradientSelected so
     * that the colour shows.
     */
    public static boolean colorSelected, gradientSelected;
    /**
     * Static, so the picked colour outlives this activity instance within the process.
     */
    private static int backgroundColor = Color.WHITE;

    private ImageView cardImage;
    private LinearLayout textLayout, typefaceLayout, errorLayout;
    private RecyclerView tagsList, stickerList, typefaceList;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar loadingBar;
    private TextView errorText;
    private Button retryButton;
    private EndlessScrollListener scrollListener;
    private StickerAdapter stickerAdapter;
    private ApiService apiService;
    /**
     * The latest sticker request. It is cancelled on a tag change and in onStop, and its onFailure
     * returns early when cancelled, so a stale reply never changes the list.
     */
    private Call<ImageTagsResponse> currentCall;
    /**
     * Not final, because a successful page 1 swaps in the response's list. Later pages append to
     * that same list, which the adapter also holds.
     */
    private ArrayList stickerItems = new ArrayList();
    private final ArrayList fontPaths = new ArrayList();
    private final ArrayList tagNames = new ArrayList();
    /**
     * An empty string asks the server for every sticker.
     */
    private String selectedTag = "";
    /**
     * textValue, textColor and textShadow, together with textTypeface, hold the style of the
     * selected text sticker, loaded by editText.
     */
    private String textValue;
    private int textColor, textShadow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Uses the shared Retrofit instance, so ServiceClient.baseUrl must already be set.
        apiService = ServiceClient.getInstance().create(ApiService.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        titleView = toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf"));
        setSupportActionBar(toolbar);
        // The custom title TextView in the toolbar replaces the built-in title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView.setSelected(true);
        titleView.setText(TITLE);

        cardImage = findViewById(R.id.imageCardBg);
        stickerView = findViewById(R.id.sticker_view_main);
        textLayout = findViewById(R.id.layoutTextCake);
        typefaceLayout = findViewById(R.id.layoutTypeface);
        stickerLayout = findViewById(R.id.layoutSticker);
        errorLayout = findViewById(R.id.layoutError);
        errorText = findViewById(R.id.txtError);
        retryButton = findViewById(R.id.btnError);
        tagsList = findViewById(R.id.recyclerViewTags);
        stickerList = findViewById(R.id.recyclerViewBgSticker);
        typefaceList = findViewById(R.id.recyclerViewTypeFace);
        refreshLayout = findViewById(R.id.swipeRefreshLayoutSticker);
        loadingBar = findViewById(R.id.progressBarSticker);

        stickerView.setConstrained(true);
        // Three columns. The same manager is handed to the endless scroll listener.
        GridLayoutManager stickerGrid = new GridLayoutManager(this, 3);
        stickerList.setLayoutManager(stickerGrid);
        typefaceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Fonts are asset paths under "fonts/", listed in the font picker in this order.
        for (String font : new String[]{"1_Arial.ttf", "2_Cinzel-Regular.ttf", "3_Merienda-Regular.ttf",
                "4_Hilarious_0.ttf", "5_comic.ttf", "6_KeeponTruckin_1.ttf", "7_LET'SEAT.TTF",
                "8_OogieBoogie_1.ttf", "9_Bubblegum_1.ttf", "10_Rancho-Regular.ttf", "11_UnicaOne-Regular.ttf",
                "12_Decibel.ttf", "13_AbrilFatface-Regular.ttf", "14_Acme-Regular.ttf", "15_Akadora.ttf",
                "16_Pacifico-Regular.ttf", "17_PoiretOne-Regular.ttf", "18_BerkshireSwash-Regular.ttf",
                "19_CabinSketch-Regular.ttf", "20_KR Birthday Letters.ttf", "21_KaushanScript-Regular.ttf",
                "22_ChokoPlain.ttf", "23_Hillock_(BRK)_1.ttf", "24_Oswald-Light.ttf", "25_DancingScript-Bold.ttf"})
            fontPaths.add("fonts/" + font);

        // Tapping a sticker unlocks the view and shows its border, so it can be moved and edited.
        stickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                stickerView.setLocked(false);
                stickerView.setShowBorder(true);
            }
        });
        // Tapping the card outside the stickers ends editing.
        cardImage.setOnClickListener(v -> {
            stickerView.setLocked(true);
            stickerView.setShowBorder(false);
        });

        findViewById(R.id.txtBackground).setOnClickListener(v -> {
            hidePanels();
            Intent intent = new Intent(this, BgImageActivity.class);
            intent.putExtra("openfrom", "");
            startActivity(intent);
        });
        findViewById(R.id.txtGradient).setOnClickListener(v -> {
            hidePanels();
            startActivity(new Intent(this, GradientColorActivity.class));
        });
        findViewById(R.id.txtColor).setOnClickListener(v -> {
            hidePanels();
            // Sets colorSelected and clears gradientSelected, so showBackground picks the colour
            // branch.
            pickColor((dialog, color, all) -> {
                backgroundColor = color;
                colorSelected = true;
                gradientSelected = false;
                showBackground();
            });
        });
        findViewById(R.id.txtText).setOnClickListener(v -> {
            hidePanels();
            textLayout.setVisibility(View.VISIBLE);
        });
        findViewById(R.id.txtSticker).setOnClickListener(v -> showStickerPanel());
        findViewById(R.id.txtSave).setOnClickListener(v -> saveCard());

        findViewById(R.id.imageAddText).setOnClickListener(v -> showTextDialog());
        findViewById(R.id.imageTextColor).setOnClickListener(v -> {
            // hasText both guards the action and copies the selected sticker's style into the
            // fields, so the rebuild keeps its other attributes.
            if (hasText())
                pickColor((dialog, color, all) -> {
                    textColor = color;
                    rebuildTextSticker();
                });
        });
        findViewById(R.id.imageTextShadow).setOnClickListener(v -> {
            if (hasText())
                pickColor((dialog, color, all) -> {
                    textShadow = color;
                    rebuildTextSticker();
                });
        });
        findViewById(R.id.imageTextStyle).setOnClickListener(v -> {
            if (hasText()) {
                typefaceLayout.setVisibility(View.VISIBLE);
                // A new font adapter in "main" mode is made each time the panel opens.
                typefaceList.setAdapter(new FontListAdapter(this, R.layout.raw_text_typeface, fontPaths, "main"));
            }
        });
        findViewById(R.id.imageTextClose).setOnClickListener(v -> textLayout.setVisibility(View.GONE));
        findViewById(R.id.imageTypefaceClose).setOnClickListener(v -> typefaceLayout.setVisibility(View.GONE));

        scrollListener = new EndlessScrollListener(stickerGrid) {
            @Override
            public void onLoadMore(int page) {
                // When offline the grid shows cached files and no more pages are fetched.
                if (ApiConfig.isOnline)
                    loadStickers(page);
            }
        };
        stickerList.addOnScrollListener(scrollListener);
        // Pull to refresh and retry only refetch while the list is empty.
        refreshLayout.setOnRefreshListener(() -> {
            // This spinner is stopped at once; a page 1 load shows its own.
            refreshLayout.setRefreshing(false);
            if (stickerItems.isEmpty())
                reloadStickers();
        });
        retryButton.setOnClickListener(v -> {
            // Stays disabled until showError enables it again, so repeated taps send no duplicate
            // requests.
            retryButton.setEnabled(false);
            reloadStickers();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the background, so a choice made in another screen shows on return.
        showBackground();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A cancelled call's onFailure returns without touching the views.
        if (currentCall != null)
            currentCall.cancel();
        loadingBar.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    /** Shows the gradient if one was applied, else the picked colour, else the background image. */
    private void showBackground() {
        if (gradientSelected) {
            // A bottom-left to top-right gradient through the three colours held by
            // GradientColorActivity.
            cardImage.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                    GradientColorActivity.startColor, GradientColorActivity.centerColor, GradientColorActivity.endColor}));
        } else if (colorSelected) {
            cardImage.setImageDrawable(new ColorDrawable(backgroundColor));
        } else if (!TextUtils.isEmpty(backgroundPath)) {
            cardImage.setImageURI(Uri.fromFile(new File(backgroundPath)));
        } else {
            // With no choice made, the card shows no image.
            cardImage.setImageDrawable(null);
        }
    }

    private void hidePanels() {
        textLayout.setVisibility(View.GONE);
        typefaceLayout.setVisibility(View.GONE);
        hideStickerPanel();
    }

    private void hideStickerPanel() {
        stickerLayout.setVisibility(View.GONE);
        titleView.setText(TITLE);
        // Back now shows the discard dialog instead of closing a panel.
        panelState = 1;
    }

    /** Remembers the sticker's text and style, from which every restyle rebuilds it. */
    private void editText(TextSticker sticker) {
        // The sticker object is kept as well as its values, which rebuildTextSticker uses after
        // the sticker is replaced.
        textSticker = sticker;
        textValue = sticker.getText();
        textColor = sticker.getTextColor();
        textShadow = sticker.getShadowColor();
        textTypeface = sticker.getTypeface();
    }

    /** Takes the selected text sticker for restyling; hints to add one when none is selected. */
    private boolean hasText() {
        // instanceof is false for null, so having no selection also leads to the toast.
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            editText((TextSticker) stickerView.getCurrentSticker());
            return true;
        }
        Toast.makeText(getApplicationContext(), "please enter text first", Toast.LENGTH_SHORT).show();
        return false;
    }

    /** Puts a sticker made from the stored text, colour, shadow and font in place of the current one. */
    private void rebuildTextSticker() {
        // A new sticker built from the stored fields; replaceSticker swaps it in for the view's
        // current sticker.
        textSticker = new TextSticker(this);
        textSticker.setText(textValue);
        textSticker.setTextColor(textColor);
        textSticker.setShadowColor(textShadow);
        textSticker.setTypeface(textTypeface);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        // Sized after the text is set, so its bounds fit it.
        textSticker.resizeText();
        stickerView.replaceSticker(textSticker);
    }

    private void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.raw_text_dialog);
        final EditText input = dialog.findViewById(R.id.edtTextDialog);
        dialog.findViewById(R.id.btnTextDialogCancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btnTextDialog).setOnClickListener(v -> {
            // Empty input keeps the dialog open and shows a toast.
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getApplicationContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                return;
            }
            TextSticker sticker = new TextSticker(this);
            sticker.setText(text);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            sticker.resizeText();
            stickerView.addSticker(sticker);
            // The new sticker becomes the one being styled, so later colour and font changes start
            // from its defaults.
            editText(sticker);
            dialog.dismiss();
        });
        dialog.show();
        // The width is set after show so it applies to the shown window; for example, a 1080 px
        // screen gives 900 px.
        int width = getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) (width / 1.2), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /** The colour picker, as the other editors show it; "ok" hands the colour on. */
    private void pickColor(ColorPickerClickListener onPicked) {
        // The live selection listener does nothing; only the "ok" button passes the colour on.
        ColorPickerDialogBuilder.with(this).wheelType(ColorPickerView.WheelType.FLOWER).density(12).setOnColorSelectedListener(color -> { })
                .setPositiveButton("ok", onPicked).setNegativeButton("cancel", null).build().show();
    }

    private void showStickerPanel() {
        textLayout.setVisibility(View.GONE);
        typefaceLayout.setVisibility(View.GONE);
        panelState = 2;
        stickerLayout.setVisibility(View.VISIBLE);
        titleView.setText("Select Sticker");
        // Cleared first, so reopening the panel does not duplicate the tags.
        tagNames.clear();
        for (String tag : new String[]{"All", "Balloons", "Birthday", "Cake", "Party"})
            tagNames.add(tag);
        tagsList.setAdapter(new TagAdapter(this, R.layout.raw_tags, tagNames, position -> {
            // A tag restarts paging from page 1; "All" is the empty filter.
            selectedTag = ((String) tagNames.get(position)).toLowerCase();
            if (selectedTag.equals("all"))
                selectedTag = "";
            if (currentCall != null)
                currentCall.cancel();
            // The listener starts counting pages from 1 again for the new tag.
            scrollListener.resetState();
            loadStickers(1);
        }));
        // Stickers are fetched the first time the panel opens; later the loaded list is reused.
        if (stickerItems.isEmpty()) {
            // The banner is requested only when online and when the ads flag in AppPrefs is on.
            if (ApiConfig.isOnline && new AppPrefs(this).isAdsEnabled())
                loadBannerAd();
            reloadStickers();
        }
    }

    private void reloadStickers() {
        if (ApiConfig.isOnline)
            loadStickers(1);
        else
            loadLocalStickers();
    }

    private void loadBannerAd() {
        final AdView bannerView = findViewById(R.id.adView);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner appears only once an ad has loaded.
                bannerView.setVisibility(View.VISIBLE);
            }
        });
        bannerView.loadAd(new AdRequest.Builder().build());
    }

    /** Offline, the grid shows the stickers cached earlier. */
    private void loadLocalStickers() {
        // Cached files carry no tag filter, so the tag row is hidden.
        tagsList.setVisibility(View.GONE);
        // Makes sure the folders exist; listFiles still returns null when the path is not a
        // readable directory.
        ApiConfig.createFolders(this);
        File[] files = ApiConfig.getDirectory(this, "sub", "stickers").listFiles();
        ArrayList stickerFiles = new ArrayList();
        if (files != null)
            for (File file : files)
                stickerFiles.add(new FileImage(file));
        if (stickerFiles.isEmpty()) {
            errorText.setText("Please connect to internet to load images");
            showError();
        } else {
            // Cached stickers use PhotoListAdapter in "stickermain" mode, not StickerAdapter.
            stickerList.setAdapter(new PhotoListAdapter(this, R.layout.raw_bg_image, stickerFiles, "stickermain", ""));
            stickerList.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
    }

    /** Page 1 replaces the list (pull-to-refresh spinner); later pages append (bottom spinner). */
    private void loadStickers(final int page) {
        // The key is the package name and the page is sent as a string.
        currentCall = apiService.getStickers(ApiConfig.getApiKey(getApplicationContext()), selectedTag, String.valueOf(page));
        if (page == 1)
            refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        else
            loadingBar.setVisibility(View.VISIBLE);
        currentCall.enqueue(new Callback<ImageTagsResponse>() {
            @Override
            public void onResponse(Call<ImageTagsResponse> call, Response<ImageTagsResponse> response) {
                ImageTagsResponse body = response.body();
                // Success needs HTTP 200, a parsed body and a status of "1".
                if (response.code() == 200 && body != null && "1".equals(body.status)) {
                    if (page == 1)
                        stickerItems = body.result;
                    else
                        stickerItems.addAll(body.result);
                    // Set ahead of time so that an empty result, which leads to showError, shows
                    // this text.
                    errorText.setText("There are no items to display :( ");
                } else {
                    if (page == 1)
                        stickerItems.clear();
                    errorText.setText(body != null ? body.message : "Can't Connect to server.Please try again later");
                }
                showStickers(page);
            }

            @Override
            public void onFailure(Call<ImageTagsResponse> call, Throwable t) {
                // Cancelled calls come from a tag change or onStop and leave the views to whatever
                // follows.
                if (call.isCanceled())
                    return;
                // The scroll listener is told that this page failed.
                scrollListener.loadFailed(page);
                errorText.setText("Can't Connect to server.Please try again later");
                showStickers(page);
            }
        });
    }

    private void showStickers(int page) {
        loadingBar.setVisibility(View.GONE);
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
        // An empty list shows the error layout with the text set in the callback.
        if (stickerItems.isEmpty()) {
            showError();
            return;
        }
        tagsList.setVisibility(View.VISIBLE);
        // Page 1 needs a new adapter because the list reference changed; later pages only notify,
        // since the adapter shares the appended list.
        if (page == 1 || stickerAdapter == null) {
            stickerAdapter = new StickerAdapter(this, R.layout.raw_bg_image, stickerItems, "main");
            stickerList.setAdapter(stickerAdapter);
        } else {
            stickerAdapter.notifyDataSetChanged();
        }
        stickerList.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showError() {
        stickerList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Enables retry again after the attempt it blocked.
        retryButton.setEnabled(true);
    }

    /** Captures the card area without borders or panels and writes it as a JPEG to "main". */
    private void saveCard() {
        // Locking the view and hiding borders keeps the selection handles out of the captured
        // image.
        stickerView.setLocked(true);
        stickerView.setShowBorder(false);
        hidePanels();
        View card = findViewById(R.id.layoutCard);
        // The drawing cache holds a bitmap of the card as currently drawn, which is compressed
        // below.
        card.buildDrawingCache();
        Bitmap bitmap = card.getDrawingCache();
        ApiConfig.createFolders(this);
        // Names have the form yyyyMMdd_HHmmss.jpg, to the second.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File outputFile = new File(ApiConfig.getDirectory(this, "main", ""), timeStamp + ".jpg");
        try (FileOutputStream out = new FileOutputStream(outputFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The media scanner broadcast lets gallery apps find the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
            new AlertDialog.Builder(this)
                    .setTitle("Downloaded")
                    .setMessage("Your image successfully saved to " + outputFile.getAbsolutePath())
                    .setPositiveButton("Open", (dialog, which) -> startActivity(
                            new Intent(this, ImagePreviewActivity.class).putExtra("outputfile", outputFile)))
                    .setNegativeButton("Cancel", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Failed to Save image", Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure, releasing the captured bitmap.
        card.destroyDrawingCache();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open sticker panel first; otherwise it asks before discarding the card.
        if (panelState == 2) {
            hideStickerPanel();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Discard Changes?")
                .setMessage("Are you sure want to go back? Your unsaved changes will be lost.")
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
