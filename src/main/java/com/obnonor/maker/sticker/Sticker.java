package com.obnonor.maker.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * Something drawn on a {@link StickerView}: content laid out in its own box (0, 0, width, height)
 * and placed on the view by a matrix (move, scale, rotate). A flip mirrors the content in its box.
 */
public abstract class Sticker {

    private final Matrix matrix = new Matrix();
    private boolean flipped;

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the content into the box (0, 0, width, height); the matrix is already applied. */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix m) {
        // Copies the values, so the sticker keeps its own matrix object.
        matrix.set(m);
    }

    public boolean isFlipped() {
        return flipped;
    }

    /** Mirrors the content horizontally (again to undo). */
    public void flip() {
        flipped = !flipped;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        // Mirrors about the box centre inside the matrix, so the sticker flips in place whatever
        // its rotation.
        if (flipped)
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        drawContent(canvas);
        canvas.restore();
    }

    /** The box corners on the view, as x,y pairs: top-left, top-right, bottom-right, bottom-left. */
    public float[] getCorners() {
        float w = getWidth(), h = getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    /** The box centre on the view. */
    public PointF getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point (x, y) falls inside the sticker's (moved, scaled, rotated) box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero has no inverse, so such a sticker can never be hit.
        if (!matrix.invert(inverse))
            return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
