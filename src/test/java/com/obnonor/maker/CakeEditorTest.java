/*
 * Drives the cake editor under Robolectric with native graphics: each test sets CakeActivity's
 * statics, opens the editor, clicks through its panels and dialogs, then checks pixels drawn on
 * screen or decoded from the saved JPEG. A MediaStore shadow decodes picked files for real, so a
 * picked photo's colour reaches the pixels. Helpers click and then advance the main looper by 100
 * ms so posted work runs before assertions. The @After hook restores online mode, which one test
 * switches off.
 */
package com.obnonor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnonor.maker.sticker.DrawableSticker;
import com.obnonor.maker.sticker.TextSticker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import api.ApiConfig;

/** The cake editor (jobs J2b): a chosen cake, text, stickers or a photo, then the saved JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CakeEditorTest.DecodingMediaStore.class)
public class CakeEditorTest {

    /** Robolectric's MediaStore returns a blank 100x100 bitmap; this one decodes the picked file as a device does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        /**
         * Decodes the stream the resolver opens for the uri; try-with-resources closes it even
         * when decoding throws.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * Opaque ARGB colours compared through near(): the cake's brown body, and pure red, green and
     * blue for picked colours and test images; RED equals swatch 0 and GREEN swatch 4 from
     * pickColor.
     */
    static final int BROWN = 0xFF783C14, RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    @After
    public void online() {
        // isOnline is static, so a test that goes offline would leak into later tests without this
        // reset.
        ApiConfig.isOnline = true;
    }

    /** Opens the editor as the cake picker does: the cake file cached in sub/<mode>cakes, then the statics. */
    static CakeActivity openCake(String mode) throws Exception {
        // The activity reads these statics when it starts, so they are set before buildActivity; a
        // null mode gives editMode "name" and an empty backgroundUri, which is the no-cake case.
        CakeActivity.panelState = 1;
        CakeActivity.editMode = mode == null ? "name" : mode;
        CakeActivity.backgroundUri = "";
        if (mode != null) {
            // Copies the stub server's cake image into the app's sub directory where a cached
            // download would sit, replacing any copy left by an earlier test.
            File cake = new File(ApiConfig.getDirectory(RuntimeEnvironment.getApplication(), "sub", mode + "cakes"),
                    "cake_" + mode + "_1.png");
            cake.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/data/cakes/" + mode + "/" + cake.getName()).toPath(), cake.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            CakeActivity.backgroundUri = cake.getAbsolutePath();
        }
        // setup() takes the activity through creation, start and resume and makes it visible; the
        // idle then lets work posted during startup run.
        CakeActivity activity = Robolectric.buildActivity(CakeActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // idleFor moves the paused main looper's clock ahead by 100 ms and runs everything due by
        // then, including delayed posts that a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Text panel, Add, type the text, OK: a text sticker joins the cake's sticker layer. */
    static void addText(CakeActivity activity, String text) {
        click(activity, R.id.txtText);
        click(activity, R.id.imageAddText);
        // The text dialog is the latest one shown; its OK button reads the EditText.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtTextDialog)).setText(text);
        dialog.findViewById(R.id.btnTextDialog).performClick();
        idle();
    }

    /** Chooses the n-th of the colour picker's 12 swatches and presses "ok"; returns its colour. */
    static int pickColor(int n) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The swatch grid is the first child of the dialog's custom view container.
        ViewGroup grid = (ViewGroup) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        grid.getChildAt(n).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The expected colour assumes swatch n has hue 360·n/12 at full saturation and value: n=4
        // gives hue 120, which is 0xFF00FF00.
        return Color.HSVToColor(new float[]{360f * n / 12, 1f, 1f});
    }

    /** A plain PNG of one colour, as a photo or sticker file. */
    static File png(File file, int color, int size) throws Exception {
        file.getParentFile().mkdirs();
        // One-colour ARGB_8888 bitmap written as PNG, which is lossless, so decoding it gives the
        // same colour back.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Bitmap draw(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static boolean near(int pixel, int color) {
        // Each channel must be within 39 of the target, leaving room for JPEG artefacts and
        // antialiasing, and alpha is ignored. E.g. 0xFF7A3E10 is near BROWN, with differences 2, 2
        // and 4.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 40 && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40;
    }

    static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Scans every pixel, so the cost grows with the bitmap's area.
                n += near(bitmap.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n;
    }

    /** Presses Save; returns the file the "Downloaded" dialog names after checking "Open" previews it. */
    static File saveAndOpen(Activity activity, int saveId) {
        click(activity, saveId);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloaded", shadowOf(dialog).getTitle().toString());
        // Exactly one file must be in main, named as eight digits, an underscore and six digits
        // before .jpg.
        File[] saved = ApiConfig.getDirectory(activity, "main", "").listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        assertEquals("Your image successfully saved to " + saved[0].getAbsolutePath(), shadowOf(dialog).getMessage().toString());
        // The positive button opens the preview, passing the saved file as the "outputfile" extra.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(saved[0], open.getSerializableExtra("outputfile"));
        return saved[0];
    }

    /** Name cake: text restyled through colour, font and shadow, an offline sticker, then Save and Open. */
    @Test
    public void nameCakeWithStyledTextAndStickerIsSaved() throws Exception {
        CakeActivity activity = openCake("name");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageCake).getVisibility());
        // More than 5000 brown pixels show the cake image is drawn before any editing.
        assertTrue(count(draw(activity.findViewById(R.id.layoutCake)), BROWN) > 5000);

        addText(activity, "HAPPY");
        activity.findViewById(R.id.imageTextColor).performClick();
        int textColor = pickColor(0);
        click(activity, R.id.imageTextStyle);
        RecyclerView fonts = activity.findViewById(R.id.recyclerViewTypeFace);
        // The third font in the list; its TextView's typeface is the one the sticker must take.
        TextView font = fonts.getChildAt(2).findViewById(R.id.txtTextTypeface);
        font.performClick();
        activity.findViewById(R.id.imageTextShadow).performClick();
        int shadow = pickColor(4);
        // The text sticker stays current through restyling, so all four properties are read from
        // the one sticker.
        TextSticker text = (TextSticker) CakeActivity.mainStickerView.getCurrentSticker();
        assertEquals("HAPPY", text.getText());
        assertEquals(textColor, text.getTextColor());
        assertSame(font.getTypeface(), text.getTypeface());
        assertEquals(shadow, text.getShadowColor());

        // Offline, the sticker panel lists the cached stickers; a tap puts one on the cake.
        ApiConfig.isOnline = false;
        // A 40x40 blue PNG in the sticker cache is what the offline panel lists first.
        png(new File(ApiConfig.getDirectory(activity, "sub", "stickers"), "blue.png"), BLUE, 40);
        click(activity, R.id.txtSticker);
        RecyclerView stickers = activity.findViewById(R.id.recyclerViewBgSticker);
        stickers.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        assertTrue(CakeActivity.mainStickerView.getCurrentSticker() instanceof DrawableSticker);
        // Choosing a sticker closes the sticker panel.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutSticker).getVisibility());

        Bitmap jpeg = BitmapFactory.decodeFile(saveAndOpen(activity, R.id.txtSave).getAbsolutePath());
        // The saved JPEG keeps the cake, the red text and the blue sticker; the thresholds leave
        // room for scaling and compression.
        assertTrue(count(jpeg, BROWN) > 5000);
        assertTrue(count(jpeg, RED) > 100);
        assertTrue(count(jpeg, BLUE) > 1000);
    }

    /** Photo cake: a gallery photo shows through the cake's window, in the editor and the saved JPEG; a second one replaces it. */
    @Test
    public void photoCakeTakesGalleryPhotoInPhotoLayer() throws Exception {
        CakeActivity activity = openCake("photo");
        // Runs the pick twice, green then blue, so the second run shows a new photo replacing the
        // first.
        for (int color : new int[]{GREEN, BLUE}) {
            click(activity, R.id.txtGallary);
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            // The gallery button starts a chooser whose wrapped intent is ACTION_PICK.
            assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            File photo = png(new File(activity.getCacheDir(), "photo" + color + ".png"), color, 1000);
            // Answers the chooser with the file's uri; the DecodingMediaStore shadow turns it into
            // a real bitmap of that colour.
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            idle();
            // The photo goes into the photo layer, not onto the sticker view.
            assertNull(CakeActivity.mainStickerView.getCurrentSticker());
            // The photo shows through the cake's window.
            Bitmap cake = draw(activity.findViewById(R.id.layoutCake));
            assertTrue(near(cake.getPixel(cake.getWidth() / 2, cake.getHeight() / 2), color));
            assertTrue(count(cake, BROWN) > 5000);
        }
        // No green is left after the blue photo, so the second photo replaced the first instead of
        // stacking on it.
        assertEquals(0, count(draw(activity.findViewById(R.id.layoutCake)), GREEN));
        Bitmap jpeg = BitmapFactory.decodeFile(saveAndOpen(activity, R.id.txtSave).getAbsolutePath());
        // The centre of the saved JPEG shows the last photo.
        assertTrue(near(jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2), BLUE));
    }

    /** No cake chosen: Save only says so; back asks before discarding, and "Yes" leaves. */
    @Test
    public void emptyCakeIsNotSavedAndBackAsks() throws Exception {
        CakeActivity activity = openCake(null);
        // With an empty backgroundUri the cake image stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.imageCake).getVisibility());
        click(activity, R.id.txtSave);
        assertEquals("background is empty", ShadowToast.getTextOfLatestToast());
        // The main folder must be missing or hold no files, so the toast is the only result of
        // Save.
        assertFalse(ApiConfig.getDirectory(activity, "main", "").exists()
                && ApiConfig.getDirectory(activity, "main", "").listFiles(File::isFile).length > 0);

        // Back does not finish at once; it shows a confirmation dialog first.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Discard Changes?", shadowOf(dialog).getTitle().toString());
        assertFalse(activity.isFinishing());
        // The positive button finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
