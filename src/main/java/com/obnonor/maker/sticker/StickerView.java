package com.obnonor.maker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that draws stickers over its background and children. A touch selects the topmost
 * sticker under it, one finger drags it and two fingers scale and rotate it. The selected sticker
 * shows a border and three controls on its box corners: delete (top-left), flip (top-right) and
 * resize/rotate (bottom-right, drag it). A locked view edits nothing (no moves, no controls drawn or
 * acted on) but still selects the touched sticker and reports the touch, so callers can unlock it.
 */
public class StickerView extends FrameLayout {

    /** Hears what happens to the stickers; every method is optional. */
    public interface StickerListener {
        default void onStickerAdded(Sticker sticker) {}

        default void onStickerClicked(Sticker sticker) {}

        default void onStickerDeleted(Sticker sticker) {}

        default void onStickerDoubleTapped(Sticker sticker) {}

        default void onStickerFlipped(Sticker sticker) {}

        default void onStickerZoomed(Sticker sticker) {}

        default void onStickerRotated(Sticker sticker) {}

        default void onStickerDragFinished(Sticker sticker) {}

        default void onStickerZoomFinished(Sticker sticker) {}

        default void onTouchDown(Sticker sticker) {}

        default void onTouchUp(Sticker sticker) {}

        default void onStickerTouchUp(Sticker sticker) {}
    }

    /** Control ids are the index of the box corner they sit on. */
    private static final int DELETE = 0, FLIP = 1, RESIZE = 2;
    /**
     * NONE is no gesture, DRAG one finger, ZOOM two fingers, and SCALE a drag of the resize
     * control.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, SCALE = 3;
    /** The marks drawn on each control, as line segments in units of the icon radius. */
    private static final float[][] MARKS = {
            {-.4f, -.4f, .4f, .4f, -.4f, .4f, .4f, -.4f},
            {-.5f, 0, .5f, 0, -.5f, 0, -.2f, -.3f, -.5f, 0, -.2f, .3f, .5f, 0, .2f, -.3f, .5f, 0, .2f, .3f},
            {-.4f, -.4f, .4f, .4f, .4f, .4f, 0, .4f, .4f, .4f, .4f, 0}};

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius, touchSlop;
    private final Matrix downMatrix = new Matrix();
    private final PointF pivot = new PointF();
    private StickerListener listener;
    /**
     * lastTapped is the sticker of the last single tap, kept for double-tap detection.
     */
    private Sticker current, lastTapped;
    private boolean locked, constrained, showBorder = true, controlsVisible = true, touching, moved;
    private int mode = NONE;
    /**
     * turned is the rotation in degrees since the gesture began. Non-zero makes finishZoom report
     * a rotation.
     */
    private float downX, downY, startDistance, startAngle, turned;
    private long lastTapTime;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp. Controls answer touches within 1.5 times this, that is 18 dp.
        iconRadius = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.GRAY);
        iconPaint.setColor(0xCC333333);
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
        markPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    /** Constrained: a dragged sticker's centre stays inside the view. */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return locked;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        invalidate();
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    /** True while the view holds no sticker (the photo layer holds one photo, replaced after that). */
    public boolean canAddSticker() {
        return stickers.isEmpty();
    }

    /** Adds the sticker on top, centred and scaled down to fit the view, and selects it. */
    public void addSticker(Sticker sticker) {
        // Added last, so it is drawn on top and hit first.
        stickers.add(sticker);
        current = sticker;
        // Before the first layout the size is 0, so onSizeChanged places the sticker later.
        if (getWidth() > 0 && getHeight() > 0)
            place(sticker);
        invalidate();
        if (listener != null)
            listener.onStickerAdded(sticker);
    }

    /** Same as {@link #addSticker}: new stickers always start at the centre. */
    public void addStickerToCenter(Sticker sticker) {
        addSticker(sticker);
    }

    /**
     * Puts the sticker in place of the current one, keeping its matrix and flip (the new content
     * fitted into the old box, centred), and selects it. Does nothing without a current sticker.
     */
    public void replaceSticker(Sticker sticker) {
        // With no current sticker, indexOf gives -1.
        int index = stickers.indexOf(current);
        if (index < 0)
            return;
        Matrix m = new Matrix(current.getMatrix());
        // For example, an old box of 400x200 and a new one of 100x100 give s = min(4, 2) = 2. The
        // 200x200 result is offset by (100, 0) inside the old box.
        float s = Math.min((float) current.getWidth() / sticker.getWidth(),
                (float) current.getHeight() / sticker.getHeight());
        m.preTranslate((current.getWidth() - sticker.getWidth() * s) / 2f,
                (current.getHeight() - sticker.getHeight() * s) / 2f);
        m.preScale(s, s);
        sticker.setMatrix(m);
        // The flip lives outside the matrix, so it is carried over separately.
        if (sticker.isFlipped() != current.isFlipped())
            sticker.flip();
        stickers.set(index, sticker);
        current = sticker;
        invalidate();
    }

    /**
     * Redraws a sticker after a change (a text sticker is refitted to its box). A sticker not on the
     * view takes the current sticker's place, as {@link #replaceSticker} does.
     */
    public void updateSticker(Sticker sticker) {
        // A text sticker is refitted before drawing.
        if (sticker instanceof TextSticker)
            ((TextSticker) sticker).resizeText();
        if (!stickers.contains(sticker))
            replaceSticker(sticker);
        invalidate();
    }

    private void place(Sticker sticker) {
        int w = getWidth(), h = getHeight();
        // Never enlarges, and shrinks to 80% of the view. For example, 2000x500 in a 1000x800 view
        // gives 0.8 * min(0.5, 1.6) = 0.4, while a 100x100 sticker keeps scale 1.
        float scale = Math.min(1f, 0.8f * Math.min((float) w / sticker.getWidth(), (float) h / sticker.getHeight()));
        Matrix m = sticker.getMatrix();
        m.reset();
        // Centres first, then scales about the view centre, so the sticker stays centred.
        m.postTranslate((w - sticker.getWidth()) / 2f, (h - sticker.getHeight()) / 2f);
        m.postScale(scale, scale, w / 2f, h / 2f);
    }

    /** Stickers added before the first layout still have an identity matrix: place them now. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only stickers still at the identity matrix are placed, so moved stickers keep their spot
        // on a resize.
        if (w > 0 && h > 0)
            for (Sticker sticker : stickers)
                if (sticker.getMatrix().isIdentity())
                    place(sticker);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so stickers sit on top of them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers)
            sticker.draw(canvas);
        // A locked view draws no border and no controls.
        if (current == null || locked)
            return;
        float[] c = current.getCorners();
        // Joins each corner to the next. The % 8 closes the box from bottom-left back to top-left.
        if (showBorder)
            for (int i = 0; i < 8; i += 2)
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        if (!controlsVisible)
            return;
        for (int icon = DELETE; icon <= RESIZE; icon++) {
            float x = c[2 * icon], y = c[2 * icon + 1];
            canvas.drawCircle(x, y, iconRadius, iconPaint);
            // Cloned so the shared MARKS table is never moved to a corner.
            float[] lines = MARKS[icon].clone();
            // Even entries are x and odd ones y. Each is scaled by the radius, then moved to the
            // corner.
            for (int i = 0; i < lines.length; i++)
                lines[i] = lines[i] * iconRadius + (i % 2 == 0 ? x : y);
            canvas.drawLines(lines, markPaint);
        }
    }

    /** The control under (x, y), or -1; controls act only while unlocked and shown. */
    private int controlAt(float x, float y) {
        if (current == null || locked || !controlsVisible)
            return -1;
        // Checked in order delete, flip, resize, so where circles overlap the lower index wins.
        float[] c = current.getCorners();
        for (int icon = DELETE; icon <= RESIZE; icon++)
            if (Math.hypot(x - c[2 * icon], y - c[2 * icon + 1]) <= iconRadius * 1.5f)
                return icon;
        return -1;
    }

    private Sticker stickerAt(float x, float y) {
        // Searches topmost first, because the end of the list is drawn last.
        for (int i = stickers.size() - 1; i >= 0; i--)
            if (stickers.get(i).contains(x, y))
                return stickers.get(i);
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down that hits a sticker or control is intercepted, so children keep every other
        // touch.
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && (controlAt(ev.getX(), ev.getY()) >= 0 || stickerAt(ev.getX(), ev.getY()) != null);
    }

    /** Touches away from stickers and controls are not taken, so views below get them. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return touchDown(ev.getX(), ev.getY());
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger during a drag switches to scaling and rotating about the
                // fingers' midpoint. A locked view stays put.
                if (mode == DRAG && !locked && ev.getPointerCount() == 2) {
                    startGesture(ZOOM, (ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
                    startDistance = distance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                    startAngle = angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                move(ev);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the zoom. With mode at NONE, later moves do
                // nothing until the next down.
                if (mode == ZOOM)
                    finishZoom();
                return true;
            case MotionEvent.ACTION_UP:
                touchUp(ev);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends without any listener callbacks.
                mode = NONE;
                touching = false;
                return true;
        }
        return true;
    }

    private boolean touchDown(float x, float y) {
        downX = x;
        downY = y;
        moved = false;
        mode = NONE;
        touching = false;
        int control = controlAt(x, y);
        // controlAt returns a control only when there is a current sticker, so current is non-null
        // in these branches.
        if (control == DELETE) {
            Sticker deleted = current;
            stickers.remove(deleted);
            current = null;
            invalidate();
            if (listener != null)
                listener.onStickerDeleted(deleted);
            return true;
        }
        if (control == FLIP) {
            current.flip();
            invalidate();
            if (listener != null)
                listener.onStickerFlipped(current);
            return true;
        }
        if (control == RESIZE) {
            // The resize control scales and rotates about the sticker centre, measured from the
            // centre to the finger.
            PointF c = current.getCenter();
            startGesture(SCALE, c.x, c.y);
            startDistance = distance(c.x, c.y, x, y);
            startAngle = angle(c.x, c.y, x, y);
        } else {
            Sticker hit = stickerAt(x, y);
            if (hit == null)
                return false;
            // A locked view still selects the touched sticker.
            current = hit;
            mode = DRAG;
            // Every move reapplies the total offset to this copy, so small steps do not add up
            // rounding errors.
            downMatrix.set(hit.getMatrix());
        }
        touching = true;
        invalidate();
        if (listener != null)
            listener.onTouchDown(current);
        return true;
    }

    private void startGesture(int newMode, float px, float py) {
        mode = newMode;
        pivot.set(px, py);
        downMatrix.set(current.getMatrix());
        turned = 0;
    }

    private void move(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        if (mode == DRAG) {
            // Movement under the touch slop still counts as a tap.
            if (!moved && Math.hypot(x - downX, y - downY) < touchSlop)
                return;
            moved = true;
            // A locked view still records movement, so lifting reports a finished drag rather than
            // a click.
            if (locked)
                return;
            Matrix m = current.getMatrix();
            m.set(downMatrix);
            m.postTranslate(x - downX, y - downY);
            if (constrained) {
                // Pulls the box centre back inside the view. For example, a centre at x = -30 is
                // moved right by 30.
                PointF c = current.getCenter();
                m.postTranslate(Math.max(0, Math.min(getWidth(), c.x)) - c.x,
                        Math.max(0, Math.min(getHeight(), c.y)) - c.y);
            }
        } else if (mode == ZOOM && ev.getPointerCount() >= 2) {
            transform(distance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)),
                    angle(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1)));
        } else if (mode == SCALE) {
            transform(distance(pivot.x, pivot.y, x, y), angle(pivot.x, pivot.y, x, y));
        } else {
            return;
        }
        invalidate();
    }

    /** Scales and rotates about the pivot by how far the distance and angle moved since the start. */
    private void transform(float distance, float angle) {
        // Below a 1 px start distance the scale stays 1, avoiding a division by nearly zero.
        // Fingers that go from 100 to 150 px apart give 1.5.
        float scale = startDistance < 1 ? 1 : distance / startDistance;
        turned = angle - startAngle;
        Matrix m = current.getMatrix();
        m.set(downMatrix);
        // Scale then rotate, both about the pivot, always starting from the matrix at gesture
        // start.
        m.postScale(scale, scale, pivot.x, pivot.y);
        m.postRotate(turned, pivot.x, pivot.y);
    }

    private void finishZoom() {
        mode = NONE;
        if (listener == null)
            return;
        // The order is zoomed, then zoom finished, then rotated only if the angle changed.
        listener.onStickerZoomed(current);
        listener.onStickerZoomFinished(current);
        if (turned != 0)
            listener.onStickerRotated(current);
    }

    private void touchUp(MotionEvent ev) {
        // A touch on empty space, delete or flip leaves touching false and ends here without
        // callbacks.
        if (!touching || current == null)
            return;
        Sticker sticker = current;
        if (mode == SCALE) {
            finishZoom();
        } else if (mode == DRAG && moved) {
            if (listener != null)
                listener.onStickerDragFinished(sticker);
        } else if (mode == DRAG) {
            // Two clicks on the same sticker within the double-tap timeout make a double tap.
            boolean doubleTap = sticker == lastTapped
                    && ev.getEventTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout();
            // A double tap clears lastTapped, so a third tap starts a new pair.
            lastTapped = doubleTap ? null : sticker;
            lastTapTime = ev.getEventTime();
            if (listener != null) {
                listener.onStickerClicked(sticker);
                if (doubleTap)
                    listener.onStickerDoubleTapped(sticker);
            }
        }
        mode = NONE;
        touching = false;
        invalidate();
        if (listener != null) {
            // Both touch-up callbacks always fire together, after any click, drag or zoom
            // callback.
            listener.onTouchUp(sticker);
            listener.onStickerTouchUp(sticker);
        }
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // Degrees in the range -180 to 180. A turn across the boundary gives the same rotation
        // either way.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
