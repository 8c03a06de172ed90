package com.obnonor.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obnonor.maker.model.DetailsResponse;
import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImagesResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import api.ApiConfig;
import app.adapters.GifListAdapter;
import app.adapters.PhotoListAdapter;

/** Wish categories, a category's images, the wish and GIF previews' downloads, and the saved list that shows them. */
@RunWith(RobolectricTestRunner.class)
public class WishesTest {

    /**
     * The tests use this server's switches: after() makes the loads that follow fail, and before()
     * makes them succeed again.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Robolectric's setup() drives the screen through create, start and resume, so it is
        // visible and has begun loading.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView awaitList(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Loading is asynchronous; callers read rows with getChildAt, so they wait until an
        // adapter is set and at least one row is laid out.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** Taps the image at the position in a list and returns the screen the tap starts. */
    private static Intent tap(Activity activity, RecyclerView list, int position) {
        // getChildAt counts laid-out rows, not adapter positions; the two match only while the
        // list is unscrolled.
        list.getChildAt(position).findViewById(R.id.imageRawBg).performClick();
        // Runs the work the click posted, so the started screen is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null if the tap started nothing, and the caller then fails on getComponent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Category "1", come back to after an offline start, lists its four images; the second one opens the preview. */
    private WishesPreviewActivity openSecondWish() {
        Intent intent = new Intent(context, WishesImagesActivity.class).putExtra("cat_id", "1").putExtra("title", "Birthday Wishes");
        // Opened offline (nothing loads), then left and come back to online, the screen loads as it resumes.
        ApiConfig.isOnline = false;
        // Created while offline, so no first load happens here.
        ActivityController<WishesImagesActivity> screen = Robolectric.buildActivity(WishesImagesActivity.class, intent).setup();
        ApiConfig.isOnline = true;
        // Leaving and returning online must be what loads the list; the test fails if loading
        // happens only on create.
        WishesImagesActivity images = screen.pause().stop().restart().start().resume().get();
        RecyclerView list = awaitList(images, R.id.recyclerViewWishes);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Birthday Wishes", ((TextView) images.findViewById(R.id.toolbar_title)).getText().toString());
        // Position 1 is the second image, wish_1_2.png.
        Intent preview = tap(images, list, 1);
        assertEquals(WishesPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return start(WishesPreviewActivity.class, preview);
    }

    private static void awaitDownload(File file, String served) throws Exception {
        // The dialog appears only after saving ends, so the file is compared only after it is
        // seen.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // This path is relative to the working directory; the saved file must match the served
        // file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/" + served).toPath()), Files.readAllBytes(file.toPath()));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your image successfully saved to " + file.getAbsolutePath(), shadowOf(done).getMessage().toString());
    }

    @Test
    public void wishCategoriesListedAndTapOpensCategory() {
        WishesImagesCatActivity categories = start(WishesImagesCatActivity.class, new Intent(context, WishesImagesCatActivity.class));
        RecyclerView list = awaitList(categories, R.id.recyclerViewWishesCat);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Birthday Wishes", ((TextView) list.getChildAt(0).findViewById(R.id.rawtxtWishesCat)).getText().toString());
        list.getChildAt(1).findViewById(R.id.cardviewWishesCat).performClick();
        Intent open = shadowOf(categories).getNextStartedActivity();
        assertEquals(WishesImagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cat_id"));
        assertEquals("For a Friend", open.getStringExtra("title"));
    }

    /** The tap hands the whole page, the tapped position and the category to the preview, which shows that image. */
    @Test
    public void categoryImagesListedAndTapOpensPreviewOnThatImage() {
        WishesPreviewActivity preview = openSecondWish();
        Intent intent = preview.getIntent();
        // The page crosses in the intent as a serializable ArrayList.
        ArrayList<?> items = (ArrayList<?>) intent.getSerializableExtra("listItems");
        assertEquals(4, items.size());
        // The default of -1 tells a missing extra apart from position 0.
        assertEquals(1, intent.getIntExtra("current_pos", -1));
        assertEquals("1", intent.getStringExtra("cat_id"));
        assertTrue(((ImagesResponse.ImageItem) items.get(1)).image.endsWith("/wishes/1/wish_1_2.png"));
        // The pager must open on the tapped image, not on the first one.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewPagerWishesPreview)).getCurrentItem());
    }

    /** A category the server does not know gets its message, which the screen shows in the error row. */
    @Test
    public void serverErrorMessageShowsInErrorRow() {
        // "99" is a category the server does not know.
        Intent intent = new Intent(context, WishesImagesActivity.class).putExtra("cat_id", "99").putExtra("title", "Gone");
        WishesImagesActivity images = start(WishesImagesActivity.class, intent);
        TextView error = images.findViewById(R.id.txtError);
        // isShown is true only when the row and all its parents are visible.
        TestServer.await(() -> images.findViewById(R.id.layoutError).isShown());
        assertEquals("Unknown category", error.getText().toString());
    }

    /** "Download" saves the shown wish in the Wishes folder, and the saved screen lists it under "Birthday Wishes". */
    @Test
    public void downloadedWishIsListedUnderBirthdayWishes() throws Exception {
        openSecondWish().findViewById(R.id.txtDownloadWishesPreview).performClick();
        // The file keeps the last segment of the served path as its name.
        File wish = new File(ApiConfig.getDirectory(context, "wishes", ""), "wish_1_2.png");
        awaitDownload(wish, "wishes/1/wish_1_2.png");

        SavedActivity saved = start(SavedActivity.class, new Intent(context, SavedActivity.class));
        RecyclerView tags = saved.findViewById(R.id.recyclerViewTags);
        // Row 2 of the saved screen's tags is the Birthday Wishes tag.
        assertEquals("Birthday Wishes", ((TextView) tags.getChildAt(2).findViewById(R.id.rawtxtTags)).getText().toString());
        tags.getChildAt(2).findViewById(R.id.cardViewTags).performClick();
        PhotoListAdapter photos = (PhotoListAdapter) ((RecyclerView) saved.findViewById(R.id.recyclerViewSave)).getAdapter();
        // After the tag is tapped, only the downloaded wish is listed.
        assertEquals(1, photos.photos.size());
        assertEquals(wish, ((FileImage) photos.photos.get(0)).getFile());
    }

    /** A GIF tapped in the GIF list and downloaded from its preview lands in BdayGIF. */
    @Test
    public void downloadedGifLandsInBdayGif() throws Exception {
        GIFImagesActivity gifs = start(GIFImagesActivity.class, new Intent(context, GIFImagesActivity.class));
        RecyclerView list = awaitList(gifs, R.id.recyclerViewBgImage);
        GIFPreviewActivity preview = start(GIFPreviewActivity.class, tap(gifs, list, 0));
        preview.findViewById(R.id.txtDownloadWishesPreview).performClick();
        // A GIF served from gifs/3 is saved in the "gif" folder under the same name.
        awaitDownload(new File(ApiConfig.getDirectory(context, "gif", ""), "gif_birthday_1.gif"), "gifs/3/gif_birthday_1.gif");
    }

    /** Two category screens open at once each keep their own images. */
    @Test
    public void twoCategoryScreensKeepTheirOwnImages() {
        RecyclerView first = awaitList(start(WishesImagesActivity.class,
                new Intent(context, WishesImagesActivity.class).putExtra("cat_id", "1")), R.id.recyclerViewWishes);
        RecyclerView second = awaitList(start(WishesImagesActivity.class,
                new Intent(context, WishesImagesActivity.class).putExtra("cat_id", "2")), R.id.recyclerViewWishes);
        // The second screen is checked first, then the first screen, to show its four images were
        // not replaced by the later load of three.
        assertEquals(3, second.getAdapter().getItemCount());
        assertEquals(4, first.getAdapter().getItemCount());
    }

    /** A GIF tag whose load fails shows the error row, not the other tag's GIFs; back online, retry lists its own. */
    @Test
    public void failedGifTagShowsNoOtherTagsGifs() throws Throwable {
        GIFImagesActivity gifs = start(GIFImagesActivity.class, new Intent(context, GIFImagesActivity.class));
        RecyclerView list = awaitList(gifs, R.id.recyclerViewBgImage);
        // The server goes down after the first tag has loaded, so only the next tag's load fails.
        server.after();
        ((RecyclerView) gifs.findViewById(R.id.recyclerViewTags)).getChildAt(1).findViewById(R.id.cardViewTags).performClick();
        TestServer.await(() -> gifs.findViewById(R.id.layoutError).isShown());
        // The list is hidden, so the earlier tag's GIFs are not shown under the error.
        assertEquals(View.GONE, list.getVisibility());
        server.before();
        gifs.findViewById(R.id.btnError).performClick();
        TestServer.await(() -> list.isShown() && list.getChildCount() > 0);
        // The first GIF must come from gifs/4, the tapped tag's own images.
        assertTrue(((DetailsResponse.DetailItem) ((GifListAdapter) list.getAdapter()).items.get(0)).image.endsWith("/gifs/4/gif_cake_1.gif"));
    }

    /** A GIF preview opened without a list loads its category; a first load that failed is asked for again on return. */
    @Test
    public void gifPreviewLoadsAgainOnReturnAfterFailedFirstPage() throws Throwable {
        // With the server down, the preview's own first load fails.
        server.after();
        // An empty list makes the preview load category "4" itself.
        Intent intent = new Intent(context, GIFPreviewActivity.class).putExtra("listItems", new ArrayList<>())
                .putExtra("current_pos", 0).putExtra("cat_id", "4");
        ActivityController<GIFPreviewActivity> screen = Robolectric.buildActivity(GIFPreviewActivity.class, intent).setup();
        // The toast text must match exactly, trailing space included.
        TestServer.await(() -> "There are no items to display :( ".equals(ShadowToast.getTextOfLatestToast()));
        server.before();
        ViewPager pager = screen.pause().stop().restart().start().resume().get().findViewById(R.id.viewPagerWishesPreview);
        // Category "4" holds two GIFs, so a count of 2 means the load on return succeeded.
        TestServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
    }
}
