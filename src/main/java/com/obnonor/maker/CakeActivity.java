/*
 * Builds a cake-decorating screen. A cake background is picked in another screen, and two sticker
 * layers sit on it: one for text and stickers and one for a gallery photo. The whole layout is
 * saved as a JPEG. Text editing keeps the current text, color, shadow color and typeface in
 * fields, and each color, shadow or typeface change builds a new TextSticker from those fields and
 * swaps it into mainStickerView. Sticker lists come from a paged remote API filtered by a tag bar,
 * or from a local folder when offline, and an endless scroll listener asks for further pages.
 * Public static fields such as backgroundUri and editMode can be set from outside and are read
 * again in onResume and onActivityResult. Native and banner ads load only when preferences enable
 * them, and the native ad is shown inside the save and discard dialogs.
 */
package com.obnonor.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;
import colorpicker.builder.ColorPickerClickListener;
import colorpicker.builder.ColorPickerDialogBuilder;

import com.obnonor.maker.sticker.StickerView;
import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageTagsResponse;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.adapters.FontListAdapter;
import app.adapters.PhotoListAdapter;
import app.adapters.StickerAdapter;
import app.adapters.TagAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.AppPrefs;
import utils.EndlessScrollListener;
import utils.TagClickListener;

import api.ApiConfig;
import api.ApiService;
import api.ServiceClient;

import com.obnonor.maker.sticker.DrawableSticker;
import com.obnonor.maker.sticker.Sticker;
import com.obnonor.maker.sticker.TextSticker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CakeActivity extends AppCompatActivity {
    /**
     * currentCall holds the most recently enqueued sticker request, so cancelPendingLoad can
     * cancel it in onStop. Each loadItems call replaces it with a new Call.
     */
    ApiService apiService; Call currentCall;
    private Toolbar toolbar; public static TextView titleView;
    private LinearLayoutManager tagLayoutManager; LinearLayoutManager bgLayoutManager;
    LinearLayoutManager typefaceLayoutManager;
    /**
     * editMode decides where a picked gallery image goes in onActivityResult: "photo" sends it to
     * photoStickerView and any other value sends it to mainStickerView. onResume installs the
     * cake-image tap handler only while it is "name".
     */
    public static String editMode ="name";
    private RecyclerView tagsList;RecyclerView bgStickerList;RecyclerView typefaceList;
    private EndlessScrollListener scrollListener;
    /**
     * Two sticker layers: mainStickerView takes text stickers, remote stickers and gallery images
     * outside photo mode. photoStickerView takes gallery images in photo mode, replacing its
     * current one when canAddSticker returns false.
     */
    public static StickerView mainStickerView,photoStickerView;private PhotoListAdapter bgStickerAdapter;
    private TagAdapter tagAdapter;
    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout; private ProgressBar loadingBar; private LinearLayout errorLayout; private TextView errorText; private Button retryButton;
    private StickerAdapter stickerAdapter;
    TextView cakeImageLabel, galleryLabel, textLabel, stickerLabel,saveLabel;
    private View adView; private NativeAd nativeAd;
    FrameLayout cakeLayout; ImageView cakeImage;
    FontListAdapter typefaceAdapter;
    ImageView addTextButton,textColorButton,textStyleButton,textShadowButton,textCloseButton,typefaceCloseButton;
    public static LinearLayout stickerLayout; LinearLayout textLayout; private LinearLayout typefaceLayout;
    EditText textInput;
    /**
     * textSticker is the text sticker most recently built here. The text dialog and each color,
     * shadow or typeface change assign a new instance rather than changing the one already on
     * screen.
     */
    public static TextSticker textSticker;TextView textDialogOkButton, textDialogCancelButton;
    /**
     * A textColor of 0 and the two flags act as "not set yet" markers. textShadowFlag becomes 1
     * after a shadow is applied and textStyledFlag after the typeface panel opens. They choose
     * between the short and the full rebuild branches in the color, shadow and typeface methods,
     * and both sticker listeners reset all three to 0 on delete.
     */
    int textColor,textShadowFlag=0,textStyledFlag=0;
    private int textShadowColor;public static Typeface textTypeface;
    public static ArrayList savedItems=new ArrayList();
    public static boolean textEditing;
    /**
     * An empty value means no cake background has been chosen. In that case saveCakeImage refuses
     * to save and onResume hides the cake image.
     */
    public static String backgroundUri="";
    boolean stickersChanged=false;
    /**
     * panelState is 2 while the sticker panel is open and 1 otherwise. At 2, onBackPressed closes
     * the panel instead of asking to discard changes.
     */
    public static int panelState=1;
    private String logTag = CakeActivity.class.getName();
    private TagClickListener tagClickListener;
    private AppPrefs networkChecker;
    /**
     * cakeItems accumulates every remote sticker loaded across pages, while pageItems holds only
     * the latest page before it is appended. A cakeItems size of zero is what the sticker label,
     * pull-to-refresh and retry handlers check before starting a load.
     */
    ArrayList cakeItems = new ArrayList();ArrayList pageItems = new ArrayList();
    ArrayList fontPaths = new ArrayList();ArrayList stickerFiles = new ArrayList();
    /**
     * A null textValue means no text sticker is being edited, and the color, style and shadow
     * buttons then only show a toast. selectedTag is sent with each sticker request, and an empty
     * value stands for the "All" tag.
     */
    private String textValue=null; private String selectedTag = ""; private int currentPage=1;private int pickImageRequest=121;
    ArrayList tagNames = new ArrayList();
    boolean changed=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cake);
        // In this class AppPrefs is consulted only through isAdsEnabled, which gates both the
        // native ad here and the banner ad in the sticker panel.
        networkChecker = new AppPrefs(getApplicationContext());
        if(networkChecker.isAdsEnabled()) {
            // The native ad is requested at start so it can be ready when the save or discard
            // dialog is built. If it has not arrived by then, prepareAdView hides the ad area.
            loadNativeAd();
        }
        // The title font comes from the app's assets. createFromAsset throws if the file cannot be
        // read, which would stop onCreate.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/AndesCondensedBook.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView =(TextView) toolbar.findViewById(R.id.toolbar_title);titleView.setTypeface(typeface);
        setSupportActionBar(toolbar);
        // The toolbar's own title is turned off because the custom title view inside the toolbar
        // shows the screen title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleView.setSelected(true);titleView.setText("Name & Photo on Cake");
        mainStickerView =(StickerView) findViewById(R.id.sticker_view_cake);
        photoStickerView = (StickerView) findViewById(R.id.sticker_view_cake1);
        cakeImageLabel=(TextView) findViewById(R.id.txtCakeImage); galleryLabel=(TextView) findViewById(R.id.txtGallary);
        textLabel=(TextView) findViewById(R.id.txtText);stickerLabel=(TextView) findViewById(R.id.txtSticker);
        saveLabel = (TextView)findViewById(R.id.txtSave);
        cakeLayout = (FrameLayout) findViewById(R.id.layoutCake);cakeImage=(ImageView)findViewById(R.id.imageCake);
        addTextButton=(ImageView) findViewById(R.id.imageAddText); textColorButton=(ImageView) findViewById(R.id.imageTextColor);
        textStyleButton= (ImageView)findViewById(R.id.imageTextStyle);textShadowButton = (ImageView) findViewById(R.id.imageTextShadow);
        textCloseButton= (ImageView)findViewById(R.id.imageTextClose);typefaceCloseButton=(ImageView)findViewById(R.id.imageTypefaceClose);
        textLayout= (LinearLayout ) findViewById(R.id.layoutTextCake);typefaceLayout=(LinearLayout) findViewById(R.id.layoutTypeface);stickerLayout=(LinearLayout) findViewById(R.id.layoutSticker);
        errorLayout =(LinearLayout) findViewById(R.id.layoutError); errorText=(TextView) findViewById(R.id.txtError); retryButton =(Button)findViewById(R.id.btnError);
        mainStickerView.setConstrained(true);
        bgStickerList =(RecyclerView) findViewById(R.id.recyclerViewBgSticker);
        typefaceList =(RecyclerView) findViewById(R.id.recyclerViewTypeFace);
        // Three-column sticker grid. The endless scroll listener below is built on this same
        // layout manager, so it must exist before that listener is created.
        bgLayoutManager=new GridLayoutManager(this,3);
        // A single horizontal row of typefaces.
        typefaceLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bgStickerList.setLayoutManager(bgLayoutManager);
        typefaceList.setLayoutManager(typefaceLayoutManager);
        refreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutSticker);
        loadingBar =(ProgressBar)findViewById(R.id.progressBarSticker);
        // The API service is created once. Each loadItems call asks it for a new Call.
        apiService = ServiceClient.getInstance().create(ApiService.class);
        // Font asset paths for the typeface panel. showTypefacePanel passes this list unchanged to
        // FontListAdapter, so the order here is the order the fonts appear in.
        fontPaths.add("fonts/1_Arial.ttf");fontPaths.add("fonts/2_Cinzel-Regular.ttf");
        fontPaths.add("fonts/3_Merienda-Regular.ttf");fontPaths.add("fonts/4_Hilarious_0.ttf");fontPaths.add("fonts/5_comic.ttf");fontPaths.add("fonts/6_KeeponTruckin_1.ttf");
        fontPaths.add("fonts/7_LET'SEAT.TTF");fontPaths.add("fonts/8_OogieBoogie_1.ttf");fontPaths.add("fonts/9_Bubblegum_1.ttf");
        fontPaths.add("fonts/10_Rancho-Regular.ttf");fontPaths.add("fonts/11_UnicaOne-Regular.ttf");fontPaths.add("fonts/12_Decibel.ttf");fontPaths.add("fonts/13_AbrilFatface-Regular.ttf");
        fontPaths.add("fonts/14_Acme-Regular.ttf");fontPaths.add("fonts/15_Akadora.ttf");fontPaths.add("fonts/16_Pacifico-Regular.ttf");
        fontPaths.add("fonts/17_PoiretOne-Regular.ttf");fontPaths.add("fonts/18_BerkshireSwash-Regular.ttf");fontPaths.add("fonts/19_CabinSketch-Regular.ttf");
        fontPaths.add("fonts/20_KR Birthday Letters.ttf");fontPaths.add("fonts/21_KaushanScript-Regular.ttf");fontPaths.add("fonts/22_ChokoPlain.ttf");fontPaths.add("fonts/23_Hillock_(BRK)_1.ttf");
        fontPaths.add("fonts/24_Oswald-Light.ttf");fontPaths.add("fonts/25_DancingScript-Bold.ttf");
        mainStickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Tapping a sticker unlocks the view so the sticker can be moved. Tapping the cake
                // layout, or the cake image in "name" mode, locks it again.
                mainStickerView.setLocked(false);
                mainStickerView.setShowBorder(false);
                // The class name must match TextSticker exactly; any other sticker class,
                // including a subclass, takes the image branch.
                String cls=mainStickerView.getCurrentSticker().getClass().getName();
                System.out.println(cls);
                // only text stickers carry text, colors and typeface to edit
                if(cls.equals(TextSticker.class.getName())){
                    // Copies the tapped sticker's state into the shared text fields, so a later
                    // color, shadow or typeface change rebuilds from this sticker's text and
                    // settings.
                    textValue = ((TextSticker) sticker).getText().toString();
                    textColor = ((TextSticker) sticker).getTextColor();
                    textShadowColor = ((TextSticker) sticker).getShadowColor();
                    textTypeface =((TextSticker) sticker).getTypeface();
                }
                else{
                    System.out.println("image");
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting any sticker clears the text state, so the text tool buttons show
                // "please enter text first" until new text is added. textShadowColor and
                // textTypeface keep their last values.
                textValue=null;
                textStyledFlag=0;
                textColor=0;
                textShadowFlag=0;
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerZoomed(Sticker sticker) {
            }

            @Override
            public void onTouchDown(Sticker sticker) {}

            @Override
            public void onTouchUp(Sticker sticker) {
                }
        });
        photoStickerView.setStickerListener(new StickerView.StickerListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }
            @Override
            public void onStickerClicked(Sticker sticker) {
            }
            @Override
            public void onStickerDeleted(Sticker sticker) {
                // The photo layer resets the same text fields, so deleting a photo also clears the
                // state of any text being edited on the main layer.
                textValue=null;
                textStyledFlag=0;
                textColor=0;
                textShadowFlag=0;
            }
            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }
            @Override
            public void onStickerFlipped(Sticker sticker) {
            }
            @Override
            public void onStickerZoomed(Sticker sticker) {
            }
            @Override
            public void onTouchDown(Sticker sticker) {
            }
            @Override
            public void onTouchUp(Sticker sticker) {
            }
        });
        galleryLabel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // When checkStoragePermission returns false the picker is not opened here.
                // onRequestPermissionsResult opens it after a granted storage request.
                if(ApiConfig.checkStoragePermission(CakeActivity.this))
                    pickImage();
            }
        });
        textLabel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setupTextPanel();
            }
        });
        cakeImageLabel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the cake image screen with an empty "openfrom" extra and closes all three
                // bottom panels. On return, onResume runs and reads backgroundUri again.
                Intent intent = new Intent(CakeActivity.this, CakeImagesActivity.class);
                intent.putExtra("openfrom","");
                startActivity(intent);
                textLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                typefaceLayout.setVisibility(View.GONE);
            }
        });
        stickerLabel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // setupTagBar rebuilds the tag list and its adapter on every tap. Stickers are
                // loaded only while cakeItems is empty; otherwise the existing adapter is just
                // refreshed.
                showStickerPanel();
                setupTagBar();
                if(cakeItems.size()==0){
                    // ApiConfig.isOnline is read as a static field at the moment of the tap, which
                    // picks between the paged remote API and the local sticker folder.
                    if(ApiConfig.isOnline){
                        if(networkChecker.isAdsEnabled()) {
                            loadBannerAd();
                        }
                        loadItems(currentPage);
                    }
                    else {
                        loadLocalStickers();
                    }

                }
                else{
                        stickerAdapter.notifyDataSetChanged();
                }
            }
        });
        saveLabel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                saveCakeImage();
            }
        });
        typefaceCloseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                typefaceLayout.setVisibility(View.GONE);
            }
        });
        // EndlessScrollListener calls onLoadMore with a page number as the grid scrolls. Offline,
        // the call is ignored and no page is loaded. Tag taps call resetState and failed loads
        // call loadFailed on this same listener.
        scrollListener=new EndlessScrollListener(bgLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                System.out.print("current_page"+page);
                if(ApiConfig.isOnline){
                    loadItems(page);

                }
            }
        };
        bgStickerList.setOnScrollListener(scrollListener);
        // Pull-to-refresh loads only while nothing is loaded. With items present it just stops the
        // spinner, so it never reloads a non-empty list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(cakeItems.size()==0)
                    if(ApiConfig.isOnline) {
                        loadItems(currentPage);
                    }
                    else{
                        refreshLayout.setRefreshing(false);
                        loadLocalStickers();
                    }
                else
                    refreshLayout.setRefreshing(false);
            }
        });
        retryButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Retry is disabled at once to block repeated taps. showCakeResults or
                // loadLocalStickers enable it again if the result is still empty. If cakeItems is
                // not empty, nothing loads and the button stays disabled.
                retryButton.setEnabled(false);
                if(cakeItems.size()==0){
                    if(ApiConfig.isOnline)
                        loadItems(currentPage);
                    else
                        loadLocalStickers();
                }
            }
        });
    }
    private void loadBannerAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner stays as the layout declares it until onAdLoaded makes it visible. A failed
        // banner load changes nothing on screen.
        final AdView bannerView =  findViewById(R.id.adView);
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerView.setVisibility(View.VISIBLE);
            }
        });
    }
    private void pickImage(){
        // An image picker wrapped in a chooser. The chosen image comes back through
        // onActivityResult.
        Intent intent=new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"),pickImageRequest);
    }
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // Only a granted storage permission request opens the picker. Any other result,
        // including a denial or an empty (cancelled) one, offers to open the app's settings page.
        if(requestCode==ApiConfig.STORAGE_PERMISSION_REQUEST  && grantResults.length>0 &&  grantResults[0]== PackageManager.PERMISSION_GRANTED)
        {
            // permissions[0] is read only after the grantResults length check above, so an empty
            // result never reaches this line.
            Log.v(logTag,"Permission: "+permissions[0]+ "was "+grantResults[0]);
            // The app folders are created here, once storage access has just been granted and
            // before an image is picked.
            ApiConfig.createFolders(this);
            pickImage();
        }
        else{
            new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Accept Permission").setMessage("App need to access storage permission for download or share image. Please go to settings and allow storage permission").setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens this package's own system settings page in a new task, where the user
                    // can grant storage access by hand.
                    Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).setNegativeButton("Cancel", null).show();
        }
    }
    private void loadNativeAd() {

        // Requests a single native ad (count 1) with the unit id from resources. On success it is
        // kept in nativeAd. On failure nativeAd is set to null, so prepareAdView hides the ad
        // area.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_ad_unit_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {


            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                nativeAd = ad;

            }
        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // Handle the failure by logging, altering the UI, and so on.
                        super.onAdFailedToLoad(error);
                        Log.e("MainActivity","The previous native ad failed to load. Attempting to load " + "another.");
                        nativeAd=null;
                    }
                });
        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAds(adRequest,1);
    }
    private void loadLocalStickers(){
        // The tag bar is hidden because local files are listed without any tag filter.
        tagsList.setVisibility(View.GONE);
        stickerFiles.clear();
        ApiConfig.createFolders(this);
        // Lists the local stickers folder and wraps each file in a FileImage. listFiles returns
        // null when the folder is missing or unreadable, and a null and an empty folder both lead
        // to the offline error panel. File order is whatever listFiles returns.
        File dir  = ApiConfig.getDirectory(this,"sub","stickers");
        File[] fileList = dir.listFiles();
        if(fileList != null && fileList.length>0){
            for (int index = 0; index < fileList.length; index++) {
                stickerFiles.add(new FileImage(fileList[index]));
            }
            // The grid switches to a PhotoListAdapter here. Which adapter the grid holds therefore
            // depends on whether the last load was local or remote.
            bgStickerAdapter =new PhotoListAdapter(this, R.layout.raw_bg_image,stickerFiles,"stickercake","");
            bgStickerList.setAdapter(bgStickerAdapter);
            bgStickerList.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        }
        else{
            bgStickerList.setVisibility(View.GONE);
            errorText.setText("Please connect to internet to load images");
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }
    private void loadItems(final int page){
        // The request carries the API key, the selected tag (empty for "All") and the page number
        // as a string. A null Call from the service skips the load and leaves the indicators
        // untouched.
        currentCall = apiService.getStickers(ApiConfig.getApiKey(getApplicationContext()),selectedTag,String.valueOf(page));
        if(currentCall!=null) {
            // Page 1 shows the pull-to-refresh spinner, posted to the view's queue so it runs
            // after pending layout. Later pages show the bottom progress bar instead.
            // showCakeResults hides whichever one was shown.
            if (page == 1)
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            else {
                loadingBar.setVisibility(View.VISIBLE);
            }
            currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    // A call cancelled by onStop or another list's load leaves the screen as it is.
                    if (call.isCanceled()) return;
                    // Reports the failed page number to the scroll listener. showCakeResults then
                    // keeps any earlier pages on screen; if there are none, it shows the error
                    // panel with the connection message.
                    scrollListener.loadFailed(page);
                    t.printStackTrace();
                    errorText.setText("Can't Connect to server.Please try again later");
                    showCakeResults(page);
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // Example: page 1 with 12 results makes cakeItems those 12, and page 2 with 12
                    // more makes it 24. A status other than "1" clears the list and shows the
                    // server's message. A non-200 code keeps the list and only sets the error
                    // text.
                    if (response.code() == 200) {
                        if (((ImageTagsResponse) response.body()).status.equals("1")) {
                            if (page == 1) {
                                // Page 1 assigns the response's own list, so the adapter built in
                                // showCakeResults wraps this list. Later pages append to it in
                                // place, and notifyDataSetChanged is enough to show them.
                                cakeItems = ((ImageTagsResponse) response.body()).result;
                            } else {
                                pageItems = ((ImageTagsResponse) response.body()).result;
                                cakeItems.addAll(pageItems);
                            }
                            // An empty first page hides retry, since the server answered with
                            // nothing to show. A non-empty result makes it visible again for later
                            // errors.
                            if (cakeItems.size() == 0)
                            {
                                retryButton.setVisibility(View.GONE);
                                errorText.setText("There are no items to display :( ");
                            }
                            else
                                retryButton.setVisibility(View.VISIBLE);
                        }else{
                            // Clearing the list sends showCakeResults to its empty branch, which
                            // shows the server message. On a page after the first, this also drops
                            // the pages already shown.
                            cakeItems.clear();
                            errorText.setText(((ImageTagsResponse) response.body()).message);
                        }
                    }
                    else
                        errorText.setText("Can't Connect to server.Please try again later");
                    showCakeResults(page);
                }

            });
        }
    }
    private void showCakeResults(int page){
        // Both indicators are checked and stopped, because loadItems starts the spinner for page 1
        // and the progress bar for later pages.
        if(loadingBar.isShown())
            loadingBar.setVisibility(View.GONE);
        if(refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        if(cakeItems.size()>0)
        {
            tagsList.setVisibility(View.VISIBLE);
            if (page == 1) {
                // Page 1 gets a new adapter over cakeItems. Later pages only notify the existing
                // adapter, because their items were appended to the same list.
                stickerAdapter = new StickerAdapter(this, R.layout.raw_bg_image, cakeItems,"cake");
                bgStickerList.setAdapter(stickerAdapter);
                stickerAdapter.notifyDataSetChanged();
                bgStickerList.setVisibility(View.VISIBLE);
            } else {
                stickerAdapter.notifyDataSetChanged();
                bgStickerList.setVisibility(View.VISIBLE);
            }
            errorLayout.setVisibility(View.GONE);
        }
        else
        {
            // With no items, the grid is hidden and the error panel is shown; the tag bar stays
            // for a chosen tag, so another can be picked. Retry is re-enabled here after being
            // disabled on click.
            tagsList.setVisibility(selectedTag.isEmpty() ? View.GONE : View.VISIBLE);
            bgStickerList.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            retryButton.setEnabled(true);
        }
    }
    private void hideStickerPanel(){
        // Restores the screen title and returns panelState to 1, so the next back press asks to
        // discard changes.
        titleView.setText("Name & Photo on Cake");
        stickerLayout.setVisibility(View.GONE);
        panelState=1;
    }
    private void showStickerPanel(){
        // Opening the sticker panel closes the text and typeface panels, so only one bottom panel
        // shows at a time.
        panelState=2;
        stickerLayout.setVisibility(View.VISIBLE);
        titleView.setText("Select Sticker");
        textLayout.setVisibility(View.GONE);
        typefaceLayout.setVisibility(View.GONE);

    }
    private void setupTextPanel() {
        // The tool listeners are set again on every call. setOnClickListener keeps a single
        // listener per view, so repeated calls replace rather than stack them.
        stickerLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.VISIBLE);
        addTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showTextDialog("add");
            }
        });
        textColorButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Color, style and shadow all need existing text. textValue is set only after a
                // text sticker is added or tapped, and it is cleared on delete.
                if(textValue==null)
                    Toast.makeText(getApplicationContext(),"please enter text first",Toast.LENGTH_SHORT).show();
                else
                showColorDialog();
            }
        });
        textStyleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(textValue==null)
                    Toast.makeText(getApplicationContext(),"please enter text first",Toast.LENGTH_SHORT).show();
                else
                showTypefacePanel();
            }
        });
        textCloseButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                textLayout.setVisibility(View.GONE);
            }
        });
        textShadowButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if(textValue==null)
                    Toast.makeText(getApplicationContext(),"please enter text first",Toast.LENGTH_SHORT).show();
                else
                showShadowDialog();
            }
        });
        // Tapping the cake area locks the main layer and hides its border, which ends direct
        // manipulation of stickers.
        cakeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mainStickerView.setLocked(true);
                mainStickerView.setShowBorder(false);
            }
        });
    }
    private void showTextDialog(final String mode){
        // A new dialog and a new TextSticker are made on each call. In "add" mode, OK puts this
        // new sticker on the main layer. "edit" mode pre-fills the input with textValue; the shown
        // code passes only "add".
        final Dialog dialog=new Dialog(this);
        LayoutInflater inflater=LayoutInflater.from(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout=inflater.inflate(R.layout.raw_text_dialog,null);
        dialog.setContentView(layout);
        textInput=(EditText)layout.findViewById(R.id.edtTextDialog);
        textDialogCancelButton=(TextView) layout.findViewById(R.id.btnTextDialogCancel);
        textDialogOkButton=(TextView) layout.findViewById(R.id.btnTextDialog);
         textSticker=new TextSticker(CakeActivity.this);
        if(mode.equals("edit")) {
            textInput.setText(textValue);
        }
        dialog.show();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // The width is set after show() and is the screen width divided by 1.2. For example, 1080
        // px gives a 900 px dialog, with its height fitted to the content.
        dialog.getWindow().setLayout((int) (width/1.2), WindowManager.LayoutParams.WRAP_CONTENT);
        textDialogCancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textDialogOkButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Empty input shows a toast and leaves the dialog open so the user can type.
                if(TextUtils.isEmpty(textInput.getText().toString()))
                    Toast.makeText(getApplicationContext(),"Please enter text",Toast.LENGTH_SHORT).show();
                else {
                    if(mode.equals("edit")){
                        if(!textInput.getText().toString().equals(""))
                        textSticker.setText(textInput.getText().toString());
                        textSticker.setText(textValue);
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        textSticker.resizeText();
                        textSticker.setTypeface(textTypeface);
                        if(textColor==0)
                            textColor=Color.BLACK;
                        mainStickerView.replaceSticker(textSticker);
                        dialog.dismiss();
                        Log.d("text",textSticker.getText().toString());
                        // After this branch the shared fields mirror the sticker just placed, so
                        // later color, shadow and typeface changes start from it.
                        textValue = textSticker.getText().toString();
                        textColor = textSticker.getTextColor();
                        textShadowColor = textSticker.getShadowColor();
                        textTypeface =textSticker.getTypeface();
                    }
                    else {
                        // A new text sticker starts with the sticker's default color and typeface.
                        // It is centred and resized to its text before being added.
                        textSticker.setText(textInput.getText().toString());
                        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                        textSticker.resizeText();
                        mainStickerView.addSticker(textSticker);
                        dialog.dismiss();
                        Log.d("text", textSticker.getText().toString());
                        // The fields are read back from the new sticker. textColor therefore holds
                        // the sticker's own default color rather than 0, which affects which
                        // rebuild branch the later dialogs take.
                        textValue = textSticker.getText().toString();
                        textColor=textSticker.getTextColor();
                        textShadowColor=textSticker.getShadowColor();
                        textTypeface =textSticker.getTypeface();
                    }
                }
            }
        });

    }
    private void showShadowDialog(){
        // A flower-style color wheel with density 12. Live selection is ignored, and only the OK
        // button applies the shadow color.
        ColorPickerDialogBuilder.with(this)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

            }
        })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        textShadowColor=selectedColor;
                        // Both branches build a new TextSticker from textValue and swap it in with
                        // replaceSticker. The first applies only the shadow. The second, taken
                        // once a typeface or text color is set, also carries the color and
                        // typeface.
                        if(textStyledFlag==0&&textColor==0){
                            textSticker=new TextSticker(CakeActivity.this);
                            textSticker.setText(textValue);
                            textSticker.setShadowColor(textShadowColor);
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            mainStickerView.replaceSticker(textSticker);
                            textValue = textSticker.getText().toString();
                            textColor = textSticker.getTextColor();
                            textShadowColor = textSticker.getShadowColor();
                            textTypeface =textSticker.getTypeface();
                            // The flag tells later color and typeface rebuilds to carry the shadow
                            // color over.
                            textShadowFlag=1;
                        }
                        else {
                            textSticker=new TextSticker(CakeActivity.this);
                            textSticker.setText(textValue);
                            textSticker.setTextColor(textColor);textSticker.setTypeface(textTypeface);
                            textSticker.setShadowColor(textShadowColor);
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            mainStickerView.replaceSticker(textSticker);
                            textValue = textSticker.getText().toString();
                            textColor = textSticker.getTextColor();
                            textShadowColor = textSticker.getShadowColor();
                            textTypeface =textSticker.getTypeface();
                            textShadowFlag=1;
                        }
                        stickersChanged=true;
                        textEditing=false;
                        // textInput is the input field from the most recent text dialog. Clearing
                        // it here leaves that field empty.
                        textInput.setText("");
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
    private void showTypefacePanel(){
        // Both branches rebuild textSticker from the shared fields, but neither adds it to
        // mainStickerView. The sticker stays in the public static textSticker field while the font
        // list is shown. The second branch also carries color and shadow.
        if(textColor==0&&textShadowFlag==0) {
            textSticker = new TextSticker(CakeActivity.this);
            textSticker.setText(textValue);
            textSticker.setTypeface(textTypeface);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            textValue = textSticker.getText().toString();
            textColor = textSticker.getTextColor();
            textShadowColor = textSticker.getShadowColor();
            textTypeface =textSticker.getTypeface();
            // The flag sends later color and shadow changes to their full branches, which carry
            // the typeface over.
            textStyledFlag=1;
        }
        else{
            textSticker = new TextSticker(CakeActivity.this);
            textSticker.setText(textValue);
            textSticker.setTypeface(textTypeface);
            textSticker.setTextColor(textColor);
            textSticker.setShadowColor(textShadowColor);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            textSticker.resizeText();
            textValue = textSticker.getText().toString();
            textColor = textSticker.getTextColor();
            textShadowColor = textSticker.getShadowColor();
            textTypeface =textSticker.getTypeface();
            textStyledFlag=1;
        }
        typefaceLayout.setVisibility(View.VISIBLE);
        // A new FontListAdapter over the same font paths is set on each opening, with "cake"
        // passed as its last argument.
        typefaceAdapter =new FontListAdapter(CakeActivity.this, R.layout.raw_text_typeface,fontPaths,"cake");
        typefaceList.setAdapter(typefaceAdapter);
    }
    private void showColorDialog(){
        ColorPickerDialogBuilder.with(this)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {

            }
        })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // textColor takes the picked color before the rebuild. The first branch
                        // applies only that color, because neither a typeface nor a shadow has
                        // been set yet.
                        textColor=selectedColor;
                        if(textStyledFlag==0&&textShadowFlag==0) {
                            textSticker = new TextSticker(CakeActivity.this);
                            textSticker.setText(textValue);
                            textSticker.setTextColor(selectedColor);
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            mainStickerView.replaceSticker(textSticker);
                            textValue = textSticker.getText().toString();

                        }
                        else{
                            textSticker = new TextSticker(CakeActivity.this);
                            textSticker.setText(textValue);
                            textSticker.setTextColor(selectedColor);
                            textSticker.setTypeface(textTypeface);
                            textSticker.setShadowColor(textShadowColor);
                            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                            textSticker.resizeText();
                            mainStickerView.replaceSticker(textSticker);
                            textValue = textSticker.getText().toString();
                            // Only text and typeface are read back here. textColor keeps the
                            // picked color set above, and textShadowColor keeps its previous
                            // value.
                            textTypeface =textSticker.getTypeface();
                        }
                        stickersChanged=true;
                        textEditing=false;
                        textInput.setText("");
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .build()
                .show();
    }
    private void setupTagBar(){
        // Clearing first keeps repeated panel openings from duplicating the five tags.
        tagNames.clear();
        tagClickListener =new TagClickListener() {
            @Override
            public void onTagClick(int position) {
                currentPage=1;
                // Example: tapping "Birthday" sends "birthday", while tapping "All" lowercases to
                // "all" and becomes the empty tag, meaning no filter.
                selectedTag= ((String) tagNames.get(position)).toLowerCase();
                if(selectedTag.equals("all"))
                    selectedTag="";
                // resetState restarts the scroll listener's paging for the new tag. Loading page 1
                // then replaces cakeItems through loadItems.
                scrollListener.resetState();
                loadItems(currentPage);
            }
        };
        tagNames.add("All");
        tagNames.add("Balloons");
        tagNames.add("Birthday");
        tagNames.add("Cake");
        tagNames.add("Party");
        tagsList =(RecyclerView) findViewById(R.id.recyclerViewTags);
        tagLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        tagsList.setLayoutManager(tagLayoutManager);
        tagAdapter =new TagAdapter(this, R.layout.raw_tags,tagNames, tagClickListener);
        tagsList.setAdapter(tagAdapter);

    }
    private void saveCakeImage(){
        // Both layers are locked and their borders hidden before the capture, so sticker borders
        // are not drawn into the saved image.
        mainStickerView.setLocked(true);
        photoStickerView.setLocked(true);
        mainStickerView.setShowBorder(false);
        photoStickerView.setShowBorder(false);
        textLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        typefaceLayout.setVisibility(View.GONE);
        if(backgroundUri!=""){
            // The drawing cache captures cakeLayout as currently drawn. It is destroyed after the
            // try block, whether the save succeeded or failed.
            cakeLayout.buildDrawingCache();
            Bitmap bm = cakeLayout.getDrawingCache();
            // The file name is the local time to the second in yyyyMMdd_HHmmss form, with a .jpg
            // extension, inside the "main" folder from ApiConfig.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            ApiConfig.createFolders(this);
            File dir = ApiConfig.getDirectory(this, "main", "");
            File outputFile=new File(dir+"/"+timeStamp+".jpg");
            Log.d("path",outputFile+"");
            try {
                outputFile.createNewFile();
                // The stream is closed whether or not writing succeeds.
                try (FileOutputStream fOut = new FileOutputStream(outputFile)) {
                    // JPEG at quality 100. The media scanner broadcast asks the system to index
                    // the new file so galleries can list it.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                }
                // The success dialog appears only after the write finished. Any exception from
                // creating or writing the file shows the failure toast instead.
                showSaveDialog(outputFile);
            }
            catch (Exception e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Failed to Save image",Toast.LENGTH_LONG).show();
            }
            cakeLayout.destroyDrawingCache();
        }
        else
        Toast.makeText(getApplicationContext(),"background is empty",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            try {
                // Any RESULT_OK result is handled as a picked image. If data is null, the
                // NullPointerException is caught below and nothing is added.
                Uri targetUri=data.getData();
                Bitmap bitmap= MediaStore.Images.Media.getBitmap(getContentResolver(),targetUri);
                BitmapDrawable drawable =new BitmapDrawable(getResources(),bitmap);
                // In photo mode the photo layer adds the image while canAddSticker allows it, and
                // replaces its current sticker otherwise.
                if(editMode.equals("photo")) {
                    if(photoStickerView.canAddSticker())
                        photoStickerView.addSticker(new DrawableSticker(drawable));
                    else
                        photoStickerView.replaceSticker(new DrawableSticker(drawable));
                    }
                else
                    mainStickerView.addSticker(new DrawableSticker(drawable));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void prepareAdView(){
        // A fresh inflation on each call gives every dialog its own view, since a view that
        // already has a parent cannot be added to another dialog.
        inflater =LayoutInflater.from(this);
        adView =inflater.inflate(R.layout.ad_unified, null);
        if (networkChecker.isAdsEnabled()) {
            if (nativeAd != null) {
                // This local NativeAdView hides the adView field inside this block. Each asset
                // view is registered with it before populateNativeAd fills them in.
                NativeAdView adView = (NativeAdView) this.adView
                        .findViewById(R.id.ad_view);
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                // Populate adView with the native ad data.
                populateNativeAd(nativeAd, adView);
            } else {
                // Without a loaded ad, the inflated view is hidden but is still passed to the
                // dialog through setView.
                this.adView.setVisibility(View.GONE);
            }
        } else {
            this.adView.setVisibility(View.GONE);
        }
    }
    private void showSaveDialog(final File outputFile){
        // prepareAdView must run first, because setView below reads the adView field it fills.
        prepareAdView();
        new AlertDialog.Builder(this).setTitle("Downloaded").setMessage("Your image successfully saved to "+outputFile.getAbsolutePath()).setView(adView)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getApplicationContext(),ImagePreviewActivity.class);
                        // The File goes in the intent as a Serializable extra under "outputfile".
                        intent.putExtra("outputfile",outputFile);
                        startActivity(intent);
                    }
                }).setNegativeButton("Cancel",null).create().show();
    }
    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView) {
        // Optional assets are hidden when missing. The icon becomes INVISIBLE and keeps its space,
        // while price, store, rating and advertiser become GONE. setNativeAd is called last, after
        // every asset view is filled.
        adView.setVisibility(View.VISIBLE);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }
    private void cancelPendingLoad() {
        // Cancelling makes onFailure return early because isCanceled is true, so the loading
        // indicators are reset here instead.
        if(currentCall !=null)
            currentCall.cancel();
        if(loadingBar.isShown())
            loadingBar.setVisibility(View.GONE);
        if(refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the cake image screen, and reloads the
        // background from backgroundUri. It also resets the text-editing and sticker-change flags.
        if(backgroundUri!=""){
            cakeImage.setVisibility(View.VISIBLE);
            cakeImage.setImageURI(Uri.parse(backgroundUri));
            textEditing=false;
            stickersChanged=false;
        }
        else
            cakeImage.setVisibility(View.GONE);
        // In "name" mode a tap on the cake image locks the main layer, like a tap on the cake
        // layout. In other modes no listener is set here.
        if(editMode.equals("name")){
            cakeImage.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    mainStickerView.setLocked(true);
                    mainStickerView.setShowBorder(false);
                }
            });
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels any pending sticker request. Nothing reloads on return, so an
        // empty list stays empty until the next sticker tap, refresh or retry.
        cancelPendingLoad();
    }
    @Override
    public void onBackPressed() {
        // Back first closes an open sticker panel. Only when no panel is open does it ask for
        // confirmation, with the native ad inside the dialog.
        if(panelState==2)
            hideStickerPanel();
        else {
            prepareAdView();
            AlertDialog.Builder builder =new AlertDialog.Builder(this);
            builder.setTitle("Discard Changes?");
            builder.setMessage("Are you sure want to go back? Your unsaved changes will be lost.");
            builder.setView(adView);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No",null);
            builder.create();
            builder.show();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow goes through onBackPressed, so it gets the same panel closing and
        // discard confirmation. The superclass result is still returned.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
