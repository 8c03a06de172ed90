/*
 * Robolectric tests for the saved gallery (SavedActivity) and ImagePreviewActivity, with no
 * server: each test writes image files straight into the ApiConfig "main" folder before the
 * gallery starts, so the gallery lists them at setup. shown() reads the grid adapter's file list,
 * tag() taps a tag and idles, and openFirst() taps the first picture and builds the preview from
 * the intent that tap recorded. One test checks which folders each tag covers and that a GIF opens
 * through Fresco. The other opens, shares and deletes a card, then resumes the gallery to see it
 * empty.
 */
package com.obnonor.maker;

import static com.obnonor.maker.CakeEditorTest.idle;
import static com.obnonor.maker.CakeEditorTest.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.obnonor.maker.model.FileImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import api.ApiConfig;
import app.adapters.PhotoListAdapter;

/** The saved gallery and the preview (job J5): tags, open, share, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesTest {

    /**
     * The gallery's root folder; the tests put cards in it directly and the other kinds in its
     * Wishes and BdayGIF subfolders.
     */
    private static File main() {
        return ApiConfig.getDirectory(RuntimeEnvironment.getApplication(), "main", "");
    }

    /** The names the grid shows, in order. */
    private static List<String> shown(Activity saved) {
        // Names come from the adapter's photos list rather than the bound rows, so items off
        // screen are counted too.
        RecyclerView grid = saved.findViewById(R.id.recyclerViewSave);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((FileImage) ((PhotoListAdapter) grid.getAdapter()).photos.get(i)).getFile().getName());
        }
        // Sorted in natural order, so comparisons don't depend on the order the folders are listed
        // in.
        names.sort(null);
        return names;
    }

    /**
     * Positions as the tests use them: 0 All, 1 Cards, 2 Birthday Wishes, 3 Birthday GIF. idle()
     * lets the grid reload for the new tag.
     */
    private static void tag(Activity saved, int position) {
        RecyclerView tags = saved.findViewById(R.id.recyclerViewTags);
        tags.getChildAt(position).findViewById(R.id.cardViewTags).performClick();
        idle();
    }

    /** Taps the grid's first picture; returns the preview it opens. */
    private static ImagePreviewActivity openFirst(Activity saved) {
        RecyclerView grid = saved.findViewById(R.id.recyclerViewSave);
        grid.getChildAt(0).findViewById(R.id.imageRawBg).performClick();
        // The tap only records the intent, so the preview is built from it by hand, and idle()
        // lets the image load.
        Intent open = shadowOf(saved).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, open).setup().get();
        idle();
        return preview;
    }

    /** All = cards + wishes, Cards, Birthday Wishes, Birthday GIF; a GIF opens through Fresco for that file. */
    @Test
    public void tagsListTheirFoldersAndGifOpensInFresco() throws Exception {
        // A card in the root, a wish in Wishes and a GIF in BdayGIF, one file per tag.
        png(new File(main(), "card.jpg"), Color.RED, 20);
        png(new File(main(), "Wishes/wish.jpg"), Color.BLUE, 20);
        File gif = new File(main(), "BdayGIF/party.gif");
        gif.getParentFile().mkdirs();
        Files.copy(new File("stubs/server/data/gifs/3/gif_birthday_1.gif").toPath(), gif.toPath());
        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class).setup().get();
        idle();
        // All lists the card and the wish but not the GIF.
        assertEquals(List.of("card.jpg", "wish.jpg"), shown(saved));
        tag(saved, 1);
        assertEquals(List.of("card.jpg"), shown(saved));
        tag(saved, 2);
        assertEquals(List.of("wish.jpg"), shown(saved));
        tag(saved, 3);
        assertEquals(List.of("party.gif"), shown(saved));

        // With the GIF tag selected, the first picture is party.gif, so the preview opens the GIF.
        ImagePreviewActivity preview = openFirst(saved);
        SimpleDraweeView gifView = preview.findViewById(R.id.imgGIFPreview);
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.imgPreview).getVisibility());
        // The controller's request is compared with one built for the GIF file's Uri, proving
        // Fresco shows that exact file.
        assertTrue(((PipelineDraweeController) gifView.getController())
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequest.fromUri(Uri.fromFile(gif))).build()));
    }

    /** A saved card opens in the ImageView, is shared through the FileProvider, and Delete asks, then removes it. */
    @Test
    public void openShareAndDelete() throws Exception {
        File card = png(new File(main(), "20240101_120000.jpg"), Color.RED, 20);
        // The controller is kept so the gallery can be paused and resumed after the delete.
        ActivityController<SavedActivity> controller = Robolectric.buildActivity(SavedActivity.class).setup();
        idle();
        ImagePreviewActivity preview = openFirst(controller.get());
        assertEquals(View.GONE, preview.findViewById(R.id.imgGIFPreview).getVisibility());
        // A card opens in the plain ImageView, with the GIF view hidden.
        assertTrue(((ImageView) preview.findViewById(R.id.imgPreview)).getDrawable() != null);

        preview.findViewById(R.id.btnPreviewShare).performClick();
        // Share starts a chooser, and the real send intent rides inside it as EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri of the app's FileProvider authority, not a file path.
        assertTrue(stream.toString(), stream.toString().startsWith("content://com.obnonor.maker.provider/"));
        // Reading through the content resolver checks that the provider serves the card's exact
        // bytes.
        try (InputStream in = preview.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(card.toPath()), in.readAllBytes());
        }

        preview.findViewById(R.id.btnPreviewDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Delete", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Are you sure want to delete this image?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Only the Yes button deletes; the preview then removes the file and finishes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(card.exists());
        assertTrue(preview.isFinishing());

        // Pausing and resuming makes the gallery list its folder again. The folder is now empty,
        // so the grid is hidden and the empty message shows.
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.recyclerViewSave).getVisibility());
        assertEquals("There are no items to display :( ",
                ((TextView) controller.get().findViewById(R.id.txtError)).getText().toString());
    }
}
