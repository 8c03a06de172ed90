// Stand-in for a colour-picker library (not served here): the dialog builder.
// with(ctx) starts it; density is the number of swatches; build() makes an AlertDialog of colour swatches.
package colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AlertDialog;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;

/**
 * In the library this builder draws a colour wheel whose rings density sets; here density is the
 * number of swatches, which are hues spaced evenly around the wheel at full saturation and value.
 * For example, density 12 gives hues 0, 30, …, 330 degrees in 6 columns, so two rows.
 */
public final class ColorPickerDialogBuilder {
    private final Context context;
    private String title;
    private int density = 12;
    private OnColorSelectedListener pickListener;
    private String positiveText;
    private ColorPickerClickListener positiveListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private int selectedColor;
    private View selectedSwatch;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Every wheel type is shown as the same grid of swatches. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        pickListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, ColorPickerClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** Swatches of {@code density} hues around the colour wheel; the first starts selected. */
    public AlertDialog build() {
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(Math.min(density, 6));
        grid.setPadding(size / 4, size / 4, size / 4, size / 4);
        for (int n = 0; n < density; n++) {
            final int color = Color.HSVToColor(new float[]{360f * n / density, 1f, 1f});
            final View swatch = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(swatch, color);
                    if (pickListener != null) {
                        pickListener.onColorSelected(color);
                    }
                }
            });
            paint(swatch, color, false);
            if (n == 0) {
                select(swatch, color);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(grid);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        // The library passes the colours of all its colour slots as allColors;
                        // this stub passes a one-element array holding only the selected colour.
                        positiveListener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            paint(selectedSwatch, selectedColor, false);
        }
        selectedSwatch = swatch;
        selectedColor = color;
        paint(swatch, color, true);
    }

    /** The selected swatch gets a thick dark border, the others a thin grey one. */
    private static void paint(View swatch, int color, boolean selected) {
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(color);
        fill.setStroke(selected ? 6 : 1, selected ? Color.DKGRAY : Color.LTGRAY);
        swatch.setBackground(fill);
    }
}
