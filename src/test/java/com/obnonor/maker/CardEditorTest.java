/*
 * Exercises the card editor and the screens around it under Robolectric with native graphics,
 * while a TestServer rule serves stub data to the pickers. Tests open activities directly, hand
 * the intent one screen starts to the next buildActivity, and read shared static fields such as
 * MainActivity.stickerView. The @Before method resets the editor's and gradient screen's statics,
 * because they outlive each activity. Steps that need a download are waited on with
 * TestServer.await while the main looper is advanced.
 */
package com.obnonor.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.model.FileImage;
import com.obnonor.maker.model.ImageData;
import com.obnonor.maker.sticker.Sticker;
import com.obnonor.maker.sticker.TextSticker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import api.ApiConfig;
import app.adapters.PhotoListAdapter;
import app.adapters.StickerAdapter;

/** The card editor: its background from the picker, the gradient screen and its colour picker, saving a card. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardEditorTest {

    /**
     * As a JUnit rule the server runs around each test, serving the stub backgrounds and stickers.
     */
    @Rule
    public TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void plainCard() {
        // Each test starts from a plain card: no background path, no colour or gradient chosen,
        // and gradient stops of dark grey, white and white.
        MainActivity.backgroundPath = "";
        MainActivity.colorSelected = false;
        MainActivity.gradientSelected = false;
        GradientColorActivity.startColor = Color.DKGRAY;
        GradientColorActivity.centerColor = Color.WHITE;
        GradientColorActivity.endColor = Color.WHITE;
    }

    /**
     * Clicks, runs what is due on the main looper, and returns the next started intent, or null if
     * none was started.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the colour picker of a gradient stop, taps the swatch at the index and presses "ok"; returns its colour. */
    private static int pickColour(GradientColorActivity gradient, int stopLayout, int swatch) {
        gradient.findViewById(stopLayout).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatch grid is found by a depth-first search of the dialog's decor view.
        View tapped = findGrid(picker.getWindow().getDecorView()).getChildAt(swatch);
        tapped.performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected colour is read from the tapped swatch's own GradientDrawable, so the checks
        // hold whatever the palette is.
        return ((GradientDrawable) tapped.getBackground()).getColor().getDefaultColor();
    }

    /**
     * Depth-first search in child order; returns the first GridLayout, or null when the tree has
     * none.
     */
    private static GridLayout findGrid(View view) {
        if (view instanceof GridLayout) return (GridLayout) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridLayout grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) return grid;
            }
        }
        return null;
    }

    /** A background tapped in the picker (card mode) is downloaded and opens the editor showing that image. */
    @Test
    public void pickedBackgroundOpensEditorShowingIt() throws Exception {
        // "card" is the openfrom value the menu's create card sends.
        Intent pick = new Intent(context, BgImageActivity.class).putExtra("openfrom", "card");
        BgImageActivity backgrounds = Robolectric.buildActivity(BgImageActivity.class, pick).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.recyclerViewBgImage);
        // Waits until the adapter is set and a row is bound, so the list has come from the server.
        TestServer.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        // Advances the looper 100 ms at a time until the tapped background is downloaded and the
        // picker starts the editor.
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(backgrounds).peekNextStartedActivity() != null;
        });

        // The intent the picker started is handed to the editor.
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, shadowOf(backgrounds).getNextStartedActivity()).setup().get();
        File cached = new File(ApiConfig.getDirectory(context, "sub", "backgrounds"), "bg_abstract_01.png");
        // The cached file must match the stub's bytes exactly, so the download is stored
        // unchanged.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/backgrounds/abstract/bg_abstract_01.png").toPath()),
                Files.readAllBytes(cached.toPath()));
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageCardBg)).getDrawable()).getBitmap();
        Bitmap served = BitmapFactory.decodeFile(cached.getPath());
        // sameAs compares dimensions, config and every pixel.
        assertTrue(shown.sameAs(served));
    }

    /** A colour picked for a stop (swatch, then "ok") paints that stop's swatch and the start of the preview gradient. */
    @Test
    public void pickedColourReachesSwatchAndPreview() {
        GradientColorActivity gradient = Robolectric.buildActivity(GradientColorActivity.class).setup().get();
        int colour = pickColour(gradient, R.id.layoutStartColor, 4);
        assertEquals(colour, ((GradientDrawable) gradient.findViewById(R.id.txtStartColor).getBackground()).getColor().getDefaultColor());
        int[] preview = ((GradientDrawable) gradient.findViewById(R.id.layoutGrebg).getBackground()).getColors();
        // The picked start colour plus the @Before defaults: {picked, white, white}.
        assertArrayEquals(new int[]{colour, Color.WHITE, Color.WHITE}, preview);
    }

    /** The editor's Gradient action opens the gradient screen; the three picked colours, applied, fill the card. */
    @Test
    public void appliedGradientShowsOnCard() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity editor = controller.get();
        // The bar, 320dp wide here, shows each of its six labels on one line.
        for (int id : new int[]{R.id.txtBackground, R.id.txtGradient, R.id.txtColor, R.id.txtText, R.id.txtSticker, R.id.txtSave}) {
            assertEquals(1, ((TextView) editor.findViewById(id)).getLineCount());
        }
        Intent open = click(editor, R.id.txtGradient);
        GradientColorActivity gradient = Robolectric.buildActivity(GradientColorActivity.class, open).setup().get();
        // Swatches 2, 6 and 10 give distinct start, centre and end colours.
        int[] colours = {pickColour(gradient, R.id.layoutStartColor, 2), pickColour(gradient, R.id.layoutCenterColor, 6),
                pickColour(gradient, R.id.layoutEndColor, 10)};
        gradient.findViewById(R.id.btnApplyGreColor).performClick();
        assertTrue(gradient.isFinishing());

        // The editor shows the gradient only after it resumes, so it is paused and resumed as when
        // returning from the gradient screen.
        controller.pause().resume();
        GradientDrawable card = (GradientDrawable) ((ImageView) editor.findViewById(R.id.imageCardBg)).getDrawable();
        assertArrayEquals(colours, card.getColors());
    }

    /** Text typed in the text dialog becomes a sticker; Save writes the card as a JPEG that Saved lists under "Cards". */
    @Test
    public void cardWithTextSavesJpegListedUnderCards() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(editor, R.id.txtText);
        click(editor, R.id.imageAddText);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edtTextDialog)).setText("Happy Birthday");
        text.findViewById(R.id.btnTextDialog).performClick();
        // The OK button turns the typed text into the current sticker of the shared sticker view.
        assertEquals("Happy Birthday", ((TextSticker) MainActivity.stickerView.getCurrentSticker()).getText());

        click(editor, R.id.txtSave);
        File[] saved = ApiConfig.getDirectory(context, "main", "").listFiles(File::isFile);
        assertEquals(1, saved.length);
        // The saved name is eight digits, an underscore and six digits before .jpg.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        View area = editor.findViewById(R.id.layoutCard);
        // The JPEG is as wide as the card layout, so the card is captured at its on-screen size.
        assertEquals(area.getWidth(), card.getWidth());
        assertTrue("the text is drawn", hasDarkPixel(card));
        assertEquals("Downloaded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        SavedActivity savedScreen = Robolectric.buildActivity(SavedActivity.class).setup().get();
        RecyclerView tags = savedScreen.findViewById(R.id.recyclerViewTags);
        // Cards is the second tag; tapping it lists the one saved file.
        assertEquals("Cards", ((TextView) tags.getChildAt(1).findViewById(R.id.rawtxtTags)).getText().toString());
        tags.getChildAt(1).findViewById(R.id.cardViewTags).performClick();
        PhotoListAdapter photos = (PhotoListAdapter) ((RecyclerView) savedScreen.findViewById(R.id.recyclerViewSave)).getAdapter();
        assertEquals(1, photos.photos.size());
        assertEquals(saved[0], ((FileImage) photos.photos.get(0)).getFile());
    }

    /** The tapped sticker lands though the grid is redrawn during its download; it is big enough to drag by its middle and resize. */
    @Test
    public void tappedStickerLandsThoughGridRedrawsDuringDownload() {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(editor, R.id.txtSticker);
        RecyclerView grid = editor.findViewById(R.id.recyclerViewBgSticker);
        // More than one sticker row must be bound before tapping.
        TestServer.await(() -> grid.getChildCount() > 1);
        // The first sticker's URL; its last path segment names the cached file.
        String url = ((ImageData.ImageTag) ((StickerAdapter) grid.getAdapter()).stickers.get(0)).image;
        grid.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        // Rebinding the grid right after the tap, while the download runs, must not lose the
        // tapped sticker.
        grid.getAdapter().notifyDataSetChanged();
        TestServer.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The sticker panel closing marks the sticker being added.
            return editor.findViewById(R.id.layoutSticker).getVisibility() == View.GONE;
        });
        File tapped = new File(ApiConfig.getDirectory(context, "sub", "stickers"), url.substring(url.lastIndexOf('/') + 1));
        // The downloaded image's pixel at (128, 128) is the colour expected under the sticker's
        // centre on the card.
        int colour = BitmapFactory.decodeFile(tapped.getPath()).getPixel(128, 128);
        Sticker sticker = MainActivity.stickerView.getCurrentSticker();
        PointF start = sticker.getCenter();
        // Dragging from the centre by (40, 40) moves the sticker; its x must follow within half a
        // pixel.
        StickerTest.drag(MainActivity.stickerView, start.x, start.y, 40, 40);
        assertEquals(start.x + 40, sticker.getCenter().x, 0.5f);
        float[] corners = sticker.getCorners();
        // getCorners returns x,y pairs; dragging the third corner by (30, 30) resizes the sticker
        // rather than moving it.
        StickerTest.drag(MainActivity.stickerView, corners[4], corners[5], 30, 30);
        assertTrue(sticker.getCorners()[4] > corners[4] + 20);
        Bitmap card = CakeEditorTest.draw(editor.findViewById(R.id.layoutCard));
        assertEquals(colour, card.getPixel((int) sticker.getCenter().x, (int) sticker.getCenter().y));
    }

    /**
     * Samples every second pixel each way; a pixel whose R+G+B is below 200 is dark, e.g. black
     * sums to 0 while white sums to 765.
     */
    private static boolean hasDarkPixel(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                int p = bitmap.getPixel(x, y);
                if (Color.red(p) + Color.green(p) + Color.blue(p) < 200) return true;
            }
        }
        return false;
    }
}
