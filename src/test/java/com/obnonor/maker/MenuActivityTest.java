/*
 * Starts the main menu from the package's launch intent under Robolectric and checks what it shows
 * and what each control starts. launch builds the activity from that intent and makes it visible
 * so views get real sizes; click taps a view, runs the main looper and returns the intent it
 * started. The ads client and the review request show only as Robolectric log lines, which the
 * tests search.
 */
package com.obnonor.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes drawing give real pixels for the saved screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActivityTest {

    private MenuActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obnonor.maker");
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launcher);
        // visible() attaches the window, so isShown and the decor view's size are real.
        MenuActivity activity = controller.setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher opens the menu with its six cards and four links; the screen is saved as target/menu.png. */
    @Test
    public void launcherOpensMenuWithCardsAndLinks() throws Exception {
        MenuActivity activity = launch();
        int[] ids = {R.id.cardViewCake, R.id.cardviewCreate, R.id.cardviewFrame, R.id.cardViewSaved, R.id.cardViewQuotes,
                R.id.cardViewWishes, R.id.txtMenuShare, R.id.txtMenuRate, R.id.txtMenuMore, R.id.txtMenuSettings};
        for (int id : ids) {
            // isShown is true only when the view and all its ancestors are visible and attached.
            assertTrue(activity.findViewById(id).isShown());
        }
        View root = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap, writes it as a PNG under target and prints its
        // path.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Menu screen: " + png.getAbsolutePath());
    }

    /** No interstitial loads (the lite ad client reports the failure), so each card opens its section at once. */
    @Test
    public void cardsOpenTheirSectionsAfterTheAdFails() {
        MenuActivity activity = launch();
        // The ad client's failure message in the log shows loading was tried and failed, so card
        // taps go straight to their sections.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("lightweight version of the Google Mobile Ads SDK")));

        Intent cakes = click(activity, R.id.cardViewCake);
        assertEquals(CakeImagesActivity.class.getName(), cakes.getComponent().getClassName());
        // The cake and create cards both pass openfrom "card".
        assertEquals("card", cakes.getStringExtra("openfrom"));
        Intent create = click(activity, R.id.cardviewCreate);
        assertEquals(BgImageActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("card", create.getStringExtra("openfrom"));
        assertEquals(SavedActivity.class.getName(), click(activity, R.id.cardViewSaved).getComponent().getClassName());
        assertEquals(QuotesCatActivity.class.getName(), click(activity, R.id.cardViewQuotes).getComponent().getClassName());
        assertEquals(WishesImagesCatActivity.class.getName(), click(activity, R.id.cardViewWishes).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), click(activity, R.id.txtMenuSettings).getComponent().getClassName());

        // The frame card asks for a photo, and the picked one goes on to the frame editor.
        Intent chooser = click(activity, R.id.cardviewFrame);
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the chooser with a content uri; the menu forwards its string as the "uri" extra.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent frame = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFrameActivity.class.getName(), frame.getComponent().getClassName());
        assertEquals("content://media/1", frame.getStringExtra("uri"));
    }

    @Test
    public void shareRateAndMoreSendTheirIntents() {
        MenuActivity activity = launch();
        // Share starts a chooser whose wrapped ACTION_SEND text ends with the package id.
        Intent share = click(activity, R.id.txtMenuShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.obnonor.maker"));
        // By default Robolectric does not check that an activity resolves, so the market: intent
        // is simply recorded.
        assertEquals("market://details?id=com.obnonor.maker", click(activity, R.id.txtMenuRate).getDataString());
        assertEquals("market://search?q=pub:ExampleStudio", click(activity, R.id.txtMenuMore).getDataString());

        // With no store app, only a browser, rate opens the store's web page.
        String web = "https://play.google.com/store/apps/details?id=com.obnonor.maker";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checking on, startActivity fails for the unresolved market: intent, so
        // rate falls back to the web page the browser resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(web, click(activity, R.id.txtMenuRate).getDataString());
    }

    /** The review is requested at start (no store here, so none is shown); the first back press warns, the second within 2 s leaves. */
    @Test
    public void backPressWarnsThenExits() {
        MenuActivity activity = launch();
        // The review request shows only as this log line.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("requestInAppReview (com.obnonor.maker)")));
        activity.onBackPressed();
        // The first press only shows this toast and keeps the activity open.
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // A second press right after, inside the 2 s window, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
