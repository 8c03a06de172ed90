/*
 * Robolectric tests of the cake editor's sticker layer, driven by synthetic touch events from
 * drag() and tap(). One test moves a text sticker, taps it to load its text and colour back into
 * CakeActivity, and taps its corner control to delete it. The other locks the layer by tapping the
 * cake and checks that a drag no longer moves the sticker. drag() is also used by PhotoFrameTest
 * to move the photo sticker.
 */
package com.obnonor.maker;

import static com.obnonor.maker.CakeEditorTest.addText;
import static com.obnonor.maker.CakeEditorTest.openCake;
import static com.obnonor.maker.CakeEditorTest.pickColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.obnonor.maker.sticker.Sticker;
import com.obnonor.maker.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Stickers on the cake editor's sticker layer, edited by touch as a finger would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /** One finger down at (x, y), moved by (dx, dy) in two steps, then up. */
    static void drag(StickerView view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // Four points: the start, halfway, the end, then the end again for ACTION_UP. For example,
        // drag(v, 100, 200, 0, -100) sends (100,200), (100,150), (100,100), (100,100).
        float[][] points = {{x, y}, {x + dx / 2, y + dy / 2}, {x + dx, y + dy}, {x + dx, y + dy}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Each event is timed 10 ms after the previous, all sharing one down time so the view
            // treats them as one gesture.
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, actions[i], points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            // Obtained events come from a pool, so each one is recycled once dispatched.
            event.recycle();
        }
    }

    /**
     * A drag with no movement, which the sticker view handles as a tap.
     */
    private static void tap(StickerView view, float x, float y) {
        drag(view, x, y, 0, 0);
    }

    /** A drag moves a text sticker; clicking it loads its text and colour back; its delete control clears them. */
    @Test
    public void textStickerMovesLoadsBackAndDeletes() throws Exception {
        CakeActivity activity = openCake("name");
        StickerView view = activity.findViewById(R.id.sticker_view_cake);
        addText(activity, "Hello");
        activity.findViewById(R.id.imageTextColor).performClick();
        // pickColor(0) picks the first palette colour and returns it, so the later checks compare
        // against the colour actually chosen.
        int red = pickColor(0);
        Sticker hello = view.getCurrentSticker();
        PointF start = hello.getCenter();
        drag(view, start.x, start.y, 0, -100);
        // A 0.5-pixel tolerance absorbs float rounding in the sticker's matrix.
        assertEquals(start.y - 100, hello.getCenter().y, 0.5f);
        assertEquals(start.x, hello.getCenter().x, 0.5f);

        // Adding a second sticker makes it current, so the activity's text and colour now describe
        // "World" in the default black.
        addText(activity, "World");
        assertEquals("World", ReflectionHelpers.getField(activity, "textValue"));
        assertEquals(Color.BLACK, activity.textColor);
        // Tapping the first sticker's centre selects it again and loads its text and red colour
        // back into the activity.
        tap(view, hello.getCenter().x, hello.getCenter().y);
        assertSame(hello, view.getCurrentSticker());
        assertEquals("Hello", ReflectionHelpers.getField(activity, "textValue"));
        assertEquals(red, activity.textColor);

        // getCorners() holds x, y pairs. The first pair is the corner where the test expects the
        // delete control, and a tap there removes the sticker and clears textValue and textColor.
        float[] corners = hello.getCorners();
        tap(view, corners[0], corners[1]);
        assertNull(view.getCurrentSticker());
        assertNull(ReflectionHelpers.getField(activity, "textValue"));
        assertEquals(0, activity.textColor);
    }

    /** Tapping the cake locks the sticker layer: a drag then leaves the sticker where it was. */
    @Test
    public void lockedLayerIgnoresDrags() throws Exception {
        CakeActivity activity = openCake("name");
        StickerView view = activity.findViewById(R.id.sticker_view_cake);
        addText(activity, "Hello");
        Sticker sticker = view.getCurrentSticker();
        PointF start = sticker.getCenter();
        // Tapping the cake locks the sticker layer, so the drag below must leave the centre
        // exactly where it started.
        activity.findViewById(R.id.imageCake).performClick();
        drag(view, start.x, start.y, 60, 60);
        assertEquals(start, sticker.getCenter());
    }
}
