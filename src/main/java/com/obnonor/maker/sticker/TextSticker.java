/*
 * Draws text wrapped into a box whose size is fixed at construction from the screen width, centred
 * vertically within it. The setters for text, typeface and alignment drop the cached StaticLayout,
 * and drawContent rebuilds it lazily at the current text size. Only resizeText changes that size,
 * stepping down from the maximum until the text fits. Colour and shadow live on the shared
 * TextPaint, so they take effect on the next draw without a rebuild.
 */
package com.obnonor.maker.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A sticker of wrapped text in a fixed box (70% of the screen width, half as high), drawn with its
 * colour, typeface, alignment and an optional shadow. {@link #resizeText()} fits the text to the box.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int boxWidth, boxHeight;
    private final float maxTextSize, minTextSize, shadowRadius;
    private String text = "";
    private int shadowColor;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // On a 1080-pixel-wide screen the box is 756 by 378 pixels. Math.max keeps both at least
        // 1, so a layout never gets a zero width.
        boxWidth = Math.max(1, metrics.widthPixels * 7 / 10);
        boxHeight = Math.max(1, boxWidth / 2);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 64, metrics);
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, metrics);
        shadowRadius = 3 * metrics.density;
        paint.setColor(Color.BLACK);
        // Text starts at the largest size until resizeText shrinks it.
        paint.setTextSize(maxTextSize);
    }

    @Override
    public int getWidth() {
        return boxWidth;
    }

    @Override
    public int getHeight() {
        return boxHeight;
    }

    public void setText(String text) {
        // Null becomes the empty string, so split, length and the layout builder always receive a
        // string.
        this.text = text == null ? "" : text;
        layout = null;
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public int getTextColor() {
        return paint.getColor();
    }

    /** Draws a soft shadow of this colour under the text; 0 (transparent) means no shadow. */
    public void setShadowColor(int color) {
        shadowColor = color;
        if (color == 0)
            paint.clearShadowLayer();
        else
            paint.setShadowLayer(shadowRadius, shadowRadius / 2, shadowRadius / 2, color);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
    }

    /** Shrinks the text from the largest size until every word and all wrapped lines fit the box. */
    public void resizeText() {
        float size = maxTextSize;
        paint.setTextSize(size);
        layout = makeLayout();
        // Steps down one pixel at a time and stops at minTextSize even if the text still does not
        // fit. Where 64sp is 128 px and 8sp is 16 px, that allows at most 112 rebuilds.
        while (size > minTextSize && !fits()) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
            layout = makeLayout();
        }
    }

    private boolean fits() {
        if (layout.getHeight() > boxHeight)
            return false;
        // Each word is also checked on its own because StaticLayout breaks a word wider than the
        // box mid-word, which the height test alone would accept.
        for (String word : text.split("\\s+"))
            if (paint.measureText(word) > boxWidth)
                return false;
        return true;
    }

    private StaticLayout makeLayout() {
        // Without extra font padding, the layout height matches the lines themselves, which is
        // what fits compares against boxHeight.
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, boxWidth)
                .setAlignment(alignment).setIncludePad(false).build();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (layout == null)
            layout = makeLayout();
        // Centres the layout vertically. If the text is still taller than the box at the minimum
        // size, the offset goes negative and the text spills over both edges.
        canvas.translate(0, (boxHeight - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }
}
