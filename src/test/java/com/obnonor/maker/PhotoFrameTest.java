/*
 * Robolectric tests drive PhotoFrameActivity against the in-process TestServer rule. Each test
 * opens the editor on a green PNG through open(), taps the frame or sticker tab, and then checks
 * one of three things: the list shown, the chosen frame file, or the pixels drawn or saved. The
 * activity keeps framePath, mode and stickerView in static fields that outlive a test, so open()
 * resets framePath and mode before every launch. The @After method restores ApiConfig.isOnline,
 * which the offline tests clear. Waits on network results go through TestServer.await, which idles
 * the main looper until a condition holds.
 */
package com.obnonor.maker;

import static com.obnonor.maker.CakeEditorTest.click;
import static com.obnonor.maker.CakeEditorTest.draw;
import static com.obnonor.maker.CakeEditorTest.idle;
import static com.obnonor.maker.CakeEditorTest.near;
import static com.obnonor.maker.CakeEditorTest.png;
import static com.obnonor.maker.CakeEditorTest.saveAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.sticker.DrawableSticker;
import com.obnonor.maker.sticker.StickerView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import api.ApiConfig;
import api.ServiceClient;
import app.adapters.FrameAdapter;
import app.adapters.StickerAdapter;

/** The photo frame editor (job J4): the picked photo under a frame from the server or the cache, then Save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CakeEditorTest.DecodingMediaStore.class)
public class PhotoFrameTest {

    /**
     * The colour handed to png() for the photo, so pixel checks on the photo compare against what
     * was written.
     */
    private static final int GREEN = CakeEditorTest.GREEN;

    /**
     * The rule starts the replacement server before each test and stops it after, so the frame and
     * sticker lists load from it.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * ApiConfig.isOnline is static, so without this reset an offline test would leave the next
     * test unable to reach the server.
     */
    @After
    public void online() {
        ApiConfig.isOnline = true;
    }

    /** Opens the editor as the menu does after the image picker: the photo's Uri in the "uri" extra. */
    private static PhotoFrameActivity open() throws Exception {
        // Cleared so a path left by an earlier test can't satisfy the wait in
        // serverFrameOverPhotoIsSaved, which treats a non-empty framePath as "frame loaded".
        PhotoFrameActivity.framePath = "";
        // Also static, so it is set to 1 before each launch and every test starts the activity in
        // the same mode.
        PhotoFrameActivity.mode = 1;
        File photo = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), GREEN, 200);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoFrameActivity.class)
                .putExtra("uri", Uri.fromFile(photo).toString());
        // setup() runs create, start and resume. idle() then lets the photo load, so the static
        // stickerView already holds it as a DrawableSticker when the assertion below runs.
        PhotoFrameActivity activity = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();
        idle();
        assertTrue(PhotoFrameActivity.stickerView.getCurrentSticker() instanceof DrawableSticker);
        return activity;
    }

    /** A server frame goes over the photo (dragged under the frame's corner); the saved JPEG holds both. */
    @Test
    public void serverFrameOverPhotoIsSaved() throws Exception {
        PhotoFrameActivity activity = open();
        click(activity, R.id.txtPhotoFrame);
        RecyclerView frames = activity.findViewById(R.id.recyclerViewFrame);
        // Rows are bound only after the server's frame list arrives, so the test waits for at
        // least one child before tapping it.
        TestServer.await(() -> frames.getChildCount() > 0);
        frames.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        // idle() sits inside the condition because the frame's result is posted to the main
        // looper; framePath changes only once the tapped frame is stored.
        TestServer.await(() -> {
            idle();
            return !PhotoFrameActivity.framePath.isEmpty();
        });
        File frame = new File(PhotoFrameActivity.framePath);
        // The downloaded frame lands in the same "sub"/"frames" cache folder that
        // offlineFramesComeFromTheCache seeds. The frame panel is hidden once a frame is picked.
        assertEquals(ApiConfig.getDirectory(activity, "sub", "frames"), frame.getParentFile());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutFrame).getVisibility());
        // The frame's own top-left pixel is the reference colour, so the checks hold whatever
        // colour the stub frame has.
        int frameColor = BitmapFactory.decodeFile(frame.getAbsolutePath()).getPixel(0, 0);

        StickerView photo = activity.findViewById(R.id.stickerPhoto);
        PointF center = photo.getCurrentSticker().getCenter();
        // Moves the photo's centre to (10, 10): a centre at (100, 100) is dragged by (-90, -90),
        // so the photo covers the top-left corner under the frame.
        StickerTest.drag(photo, center.x, center.y, 10 - center.x, 10 - center.y);
        // near() is used instead of equality because JPEG encoding shifts colours slightly.
        Bitmap jpeg = BitmapFactory.decodeFile(saveAndOpen(activity, R.id.txtPhotoSaved).getAbsolutePath());
        // The corner where the photo now lies still shows the frame colour, so the frame is drawn
        // over the photo. The inner pixel stays green, so the photo is in the saved image too.
        assertTrue(near(jpeg.getPixel(2, 2), frameColor));
        assertTrue(near(jpeg.getPixel(50, 50), GREEN));
        assertTrue(near(jpeg.getPixel(jpeg.getWidth() - 3, jpeg.getHeight() - 3), frameColor));
    }

    /** Retry after a failed (offline) sticker load lists the stickers; Sticker, Frame, Sticker lists each tab's own items. */
    @Test
    public void retryAndTabsListTheOpenTabsItems() throws Exception {
        // Offline before launch, so the first sticker load fails and shows the error layout.
        ApiConfig.isOnline = false;
        PhotoFrameActivity activity = open();
        click(activity, R.id.txtSticker);
        assertTrue(activity.findViewById(R.id.layoutError).isShown());
        // Back online before tapping retry, so btnError's reload can reach the server.
        ApiConfig.isOnline = true;
        RecyclerView grid = activity.findViewById(R.id.recyclerViewFrame);
        click(activity, R.id.btnError);
        // The Sticker and Frame tabs share one RecyclerView and swap its adapter, so the wait
        // checks the adapter type as well as the rows.
        TestServer.await(() -> grid.getAdapter() instanceof StickerAdapter && grid.getChildCount() > 0);
        click(activity, R.id.txtPhotoFrame);
        TestServer.await(() -> grid.getAdapter() instanceof FrameAdapter && grid.getChildCount() > 0);
        // No wait this time: the sticker adapter is expected at once, holding the 8 stickers the
        // stub server returned.
        click(activity, R.id.txtSticker);
        assertTrue(grid.getAdapter() instanceof StickerAdapter);
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    /** Offline, the frame panel lists the cached frames and a tap lays one over the photo. */
    @Test
    public void offlineFramesComeFromTheCache() throws Exception {
        // Offline, so the frame panel can only list what is in the cache folder.
        ApiConfig.isOnline = false;
        PhotoFrameActivity activity = open();
        // One frame from the stub data is copied into the cache after launch but before the Frame
        // tab is opened; the list is built on that tap.
        File cached = new File(ApiConfig.getDirectory(activity, "sub", "frames"), "frame_party_1.png");
        cached.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/frames/party/frame_party_1.png").toPath(), cached.toPath());
        click(activity, R.id.txtPhotoFrame);
        RecyclerView frames = activity.findViewById(R.id.recyclerViewFrame);
        // Exactly one item shows the list came from the single cached file.
        assertEquals(1, frames.getAdapter().getItemCount());
        frames.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        idle();
        // Offline, framePath is the cached file itself, with no copy or download.
        assertEquals(cached.getAbsolutePath(), PhotoFrameActivity.framePath);
        // draw() renders the on-screen frame layout to a bitmap: the corner pixel must match the
        // asserted frame colour and the centre the green photo.
        Bitmap shown = draw(activity.findViewById(R.id.layoutPhotoFrame));
        assertTrue(near(shown.getPixel(2, 2), 0xFFC8143C));
        assertTrue(near(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), GREEN));
    }

    /** Frame tab opened again while the stickers still load: the cancelled sticker load leaves the frames and no error. */
    @Test
    public void cancelledStickerLoadLeavesTheFramesShown() throws Exception {
        PhotoFrameActivity activity = open();
        click(activity, R.id.txtPhotoFrame);
        RecyclerView grid = activity.findViewById(R.id.recyclerViewFrame);
        // Frames are loaded first, so the grid already shows the FrameAdapter before the sticker
        // load starts.
        TestServer.await(() -> grid.getAdapter() instanceof FrameAdapter && grid.getChildCount() > 0);
        TextView error = activity.findViewById(R.id.txtError);
        // The error text is recorded now so the test can tell whether the cancelled call later
        // wrote a message.
        String errorBefore = error.getText().toString();
        // performClick is used directly, without idling, so the sticker request is still in flight
        // when the Frame tab is tapped again.
        activity.findViewById(R.id.txtSticker).performClick();
        activity.findViewById(R.id.txtPhotoFrame).performClick();
        // The OkHttp client behind ServiceClient, read so the test can see when its dispatcher has
        // no calls left.
        OkHttpClient http = (OkHttpClient) ServiceClient.getInstance().callFactory();
        // Waits until the cancelled sticker call has ended. idle() then delivers its callbacks
        // before the grid and error text are checked.
        TestServer.await(() -> http.dispatcher().runningCallsCount() == 0);
        idle();
        assertTrue(grid.isShown() && grid.getAdapter() instanceof FrameAdapter);
        assertEquals(errorBefore, error.getText().toString());
    }
}
