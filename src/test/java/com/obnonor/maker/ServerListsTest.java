/*
 * Robolectric tests for the cake and background list screens, run against the TestServer rule.
 * They cover paging, a cake download that opens the editor, a failed download, a failed page that
 * is asked for again, and an empty tag. They also cover the offline branch, where cakes come from
 * the "sub" cache folders and a sort with no cache asks for a connection. Screens are launched
 * through start() with "openfrom" set to "card", and server results are awaited with awaitList or
 * TestServer.await. Some tests clear the static ApiConfig.isOnline, and @After sets it back so
 * later tests reach the server.
 */
package com.obnonor.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageData;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import api.ApiConfig;
import app.adapters.CakeAdapter;
import app.adapters.PhotoListAdapter;

/** The list screens that read cakes and backgrounds from the replacement server, and their offline branch. */
@RunWith(RobolectricTestRunner.class)
public class ServerListsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * The application context, used for intents, cache folders, the connectivity service and
     * broadcasts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void online() {
        ApiConfig.isOnline = true;
    }

    /**
     * Every screen here is launched as from the card menu, with the "openfrom" extra set to
     * "card".
     */
    private <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen).putExtra("openfrom", "card")).setup().get();
    }

    private static RecyclerView awaitList(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits for both the adapter and a bound row, since the list fills only after the server
        // answers.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /** The native ads fail, then page 1 lists the "name" cakes; a tap downloads one into the cake cache and opens the editor on it. */
    @Test
    public void cakesListedAfterAdFailureAndTapDownloadsCakeIntoEditor() throws Exception {
        CakeImagesActivity cakes = start(CakeImagesActivity.class);
        RecyclerView list = awaitList(cakes, R.id.recyclerViewCakeImage);
        // The log check shows the native ad failure path ran and the cake list still filled
        // afterwards.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("native ad failed to load")));
        // 3 is the number of "name" cakes the stub server returns on page 1.
        assertEquals(3, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        TestServer.await(() -> {
            // Each pass advances the main looper's clock by 100 ms, so delayed tasks of the
            // download run while the file arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(cakes).peekNextStartedActivity() != null;
        });
        assertEquals(CakeActivity.class.getName(), shadowOf(cakes).getNextStartedActivity().getComponent().getClassName());
        // The download dialog's progress reached 100 before the editor was started.
        assertEquals(100, ((DonutProgress) ShadowDialog.getLatestDialog().findViewById(R.id.donut_progress)).getProgress());
        File cached = new File(ApiConfig.getDirectory(context, "sub", "namecakes"), "cake_name_1.png");
        // The editor gets the cached file path through the static CakeActivity.backgroundUri, not
        // through the intent.
        assertEquals(cached.getAbsolutePath(), CakeActivity.backgroundUri);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/cakes/name/cake_name_1.png").toPath()),
                Files.readAllBytes(cached.toPath()));
        // The list screen closes itself once it has opened the editor.
        assertTrue(cakes.isFinishing());
    }

    /** A cake whose file the server does not have is not cached or opened; the user is told the download failed and its dialog closes. */
    @Test
    public void failedCakeDownloadIsReported() {
        CakeImagesActivity cakes = start(CakeImagesActivity.class);
        RecyclerView list = awaitList(cakes, R.id.recyclerViewCakeImage);
        ImageData.ImageTag cake = (ImageData.ImageTag) ((CakeAdapter) list.getAdapter()).items.get(0);
        // The first adapter item's image URL is changed to a file the server lacks, before its row
        // is tapped, so the download fails.
        cake.image = cake.image.replace("cake_name_1.png", "missing.png");

        list.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        TestServer.await(() -> "Failed to download image".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is closed, nothing is cached under the missing name, and
        // no activity is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(ApiConfig.getDirectory(context, "sub", "namecakes"), "missing.png").exists());
        assertNull(shadowOf(cakes).getNextStartedActivity());
    }

    /** The backgrounds come 20 to a page; scrolling to the end of page 1 brings the other 5. */
    @Test
    public void secondPageLoadsWhenListScrollsToItsEnd() {
        BgImageActivity backgrounds = start(BgImageActivity.class);
        RecyclerView list = awaitList(backgrounds, R.id.recyclerViewBgImage);
        // Page 1 holds 20 backgrounds.
        assertEquals(20, list.getAdapter().getItemCount());
        // Scrolling to the last row (index 19) asks for the next page, which brings the total to
        // 25.
        list.scrollToPosition(19);
        TestServer.await(() -> list.getAdapter().getItemCount() == 25);
    }

    /**
     * Offline (the connectivity broadcast clears the online flag), the cake screen lists the cached cakes of the
     * chosen sort; the "photo" sort has none cached and its error row asks for a connection.
     */
    @Test
    public void offlineListsCachedCakesOrAsksForConnection() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the app clear
        // ApiConfig.isOnline; idle() delivers the broadcast before the check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!ApiConfig.isOnline);
        File cached = new File(ApiConfig.getDirectory(context, "sub", "namecakes"), "cake_name_2.png");
        cached.getParentFile().mkdirs();
        // One cake is cached under the "name" sort, the sort the screen opens on.
        Files.copy(new File("stubs/server/data/cakes/name/cake_name_2.png").toPath(), cached.toPath());

        CakeImagesActivity cakes = start(CakeImagesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the list uses a PhotoListAdapter over cached files instead of the server's
        // CakeAdapter.
        PhotoListAdapter photos = (PhotoListAdapter) ((RecyclerView) cakes.findViewById(R.id.recyclerViewCakeImage)).getAdapter();
        assertEquals(1, photos.photos.size());
        assertEquals(cached, ((FileImage) photos.photos.get(0)).getFile());
        assertEquals(1, ((RecyclerView) cakes.findViewById(R.id.recyclerViewCakeImage)).getChildCount());

        // The "photo" sort has nothing cached, so the error row asks for a connection.
        cakes.findViewById(R.id.txtCakeImagePhoto).performClick();
        assertEquals(View.VISIBLE, cakes.findViewById(R.id.layoutError).getVisibility());
        assertEquals("Please connect to internet to load images", ((TextView) cakes.findViewById(R.id.txtError)).getText().toString());
    }

    /** A second page that fails to load (server gone) is asked for again by the next scroll. */
    @Test
    public void failedSecondPageIsAskedForAgain() throws Throwable {
        BgImageActivity backgrounds = start(BgImageActivity.class);
        RecyclerView list = awaitList(backgrounds, R.id.recyclerViewBgImage);
        TextView error = backgrounds.findViewById(R.id.txtError);
        // Stops the server mid-test, so the page-2 request fails and sets the error text.
        server.after();
        list.scrollToPosition(19);
        TestServer.await(() -> "Can't Connect to server.Please try again later".equals(error.getText().toString()));
        // Restarts the server on the same port for the retry.
        server.before();
        // Scrolling away and back makes the list reach its end again, which is what asks for page
        // 2 a second time.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(19);
        TestServer.await(() -> list.getAdapter().getItemCount() == 25);
    }

    /** A tag with no backgrounds says so and keeps the tag bar, so another tag can still be picked. */
    @Test
    public void emptyTagKeepsTheTagBar() throws Exception {
        // A data tree in the cache holds backgrounds/abstract, left empty, and backgrounds/gift
        // with one file. server.serve() then serves its parent "data" folder instead of the stub
        // data.
        File data = new File(context.getCacheDir(), "data/backgrounds");
        new File(data, "abstract").mkdirs();
        new File(data, "gift").mkdirs();
        Files.copy(new File("stubs/server/data/backgrounds/gift/bg_gift_01.png").toPath(), new File(data, "gift/bg_gift_01.png").toPath());
        server.serve(data.getParentFile());
        BgImageActivity backgrounds = start(BgImageActivity.class);
        RecyclerView list = awaitList(backgrounds, R.id.recyclerViewBgImage);
        RecyclerView tags = backgrounds.findViewById(R.id.recyclerViewTags);
        // The tag at position 1 has no backgrounds, so the error layout shows the empty message.
        tags.getChildAt(1).findViewById(R.id.cardViewTags).performClick();
        TestServer.await(() -> backgrounds.findViewById(R.id.layoutError).isShown());
        assertEquals("There are no items to display :( ", ((TextView) backgrounds.findViewById(R.id.txtError)).getText().toString());
        // The tag bar stays visible, so the tag at position 0, with its single background, can
        // still be picked.
        assertTrue(tags.isShown());
        tags.getChildAt(0).findViewById(R.id.cardViewTags).performClick();
        TestServer.await(() -> list.isShown() && list.getChildCount() == 1);
    }

    /**
     * Local mode lists the cached cakes though the device is connected; a sort whose cache folder can't be made (a file
     * stands in its place) asks for a connection.
     */
    @Test
    public void localModeListsCacheThoughConnected() throws Exception {
        // Cleared directly, without a connectivity broadcast, so the screen uses the cache while
        // the device still reports a network.
        ApiConfig.isOnline = false;
        File cached = new File(ApiConfig.getDirectory(context, "sub", "namecakes"), "cake_name_1.png");
        cached.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/cakes/name/cake_name_1.png").toPath(), cached.toPath());
        // An empty file is written where the "photocakes" folder would go, so that folder can't be
        // made.
        Files.write(ApiConfig.getDirectory(context, "sub", "photocakes").toPath(), new byte[0]);

        CakeImagesActivity cakes = start(CakeImagesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = cakes.findViewById(R.id.recyclerViewCakeImage);
        // The cache adapter lists the single cached "name" cake.
        assertTrue(list.getAdapter() instanceof PhotoListAdapter);
        assertEquals(1, list.getAdapter().getItemCount());

        // The "photo" sort, whose folder is blocked by the file, shows the connection message.
        cakes.findViewById(R.id.txtCakeImagePhoto).performClick();
        assertEquals(View.VISIBLE, cakes.findViewById(R.id.layoutError).getVisibility());
        assertEquals("Please connect to internet to load images", ((TextView) cakes.findViewById(R.id.txtError)).getText().toString());
    }
}
