/*
 * Lets the user pick three colors for a background gradient and shows a live preview of it. The
 * colors are kept in public static fields, so they persist across visits to this screen. onCreate
 * paints each swatch and the preview from those fields, then wires each color row to
 * showColorPicker with an index from 1 to 3. The picker's OK button writes the chosen color into
 * the matching field, repaints that swatch and rebuilds the preview. The apply button only sets
 * flags on MainActivity and finishes; the colors stay in this class's fields.
 */
package com.obnonor.maker;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import colorpicker.ColorPickerView;
import colorpicker.OnColorSelectedListener;
import colorpicker.builder.ColorPickerClickListener;
import colorpicker.builder.ColorPickerDialogBuilder;

public class GradientColorActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleText;

    /**
     * Class-wide gradient stops in start, center, end order. The defaults give dark gray fading to
     * white. Because they are static, a choice made here lasts for the life of the process rather
     * than the life of one activity instance.
     */
    public static int startColor = Color.DKGRAY, centerColor = Color.WHITE, endColor = Color.WHITE;

    LinearLayout startColorLayout, centerColorLayout, endColorLayout, gradientPreviewLayout;
    Button applyButton;

    TextView startColorText, centerColorText, endColorText;



    /**
     * Builds a new three-stop drawable from the current static colors each time, running from
     * bottom-left to top-right, and replaces the preview's background. It runs at the end of
     * onCreate and after every accepted pick, so the preview keeps matching the fields.
     */
    private void updateGradientPreview() {
        int[] colors = new int[]{startColor, centerColor, endColor};
        GradientDrawable gdg = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);

        // Square corners, so the gradient fills the preview edge to edge.
        gdg.setCornerRadius(0f);
        gradientPreviewLayout.setBackgroundDrawable(gdg);
    }

    /**
     * colorIndex picks which stop the dialog edits: 1 is start, 2 is center, 3 is end. Any other
     * value stores nothing but still repaints the preview. The dialog uses a flower wheel with
     * density 12. Live selection changes are ignored, and only the OK button commits a color, so
     * cancelling leaves every field as it was.
     */
    private void showColorPicker(final int colorIndex) {
        ColorPickerDialogBuilder.with(GradientColorActivity.this)
                .setTitle("Choose color")
                .wheelType(ColorPickerView.WheelType.FLOWER).density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {

                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Each branch stores the color, then gives its swatch a solid fill with a
                        // 1-pixel black border, so a white or very light choice still shows an
                        // outline.
                        if (colorIndex == 1) {
                            startColor = selectedColor;
                            GradientDrawable gd = new GradientDrawable();
                            gd.setColor(startColor); // Changes this drawbale to use a single color instead of a gradient
                            gd.setStroke(1, Color.BLACK);
                            startColorText.setBackgroundDrawable(gd);
                        } else if (colorIndex == 2) {
                            centerColor = selectedColor;
                            GradientDrawable gd = new GradientDrawable();
                            gd.setColor(centerColor); // Changes this drawbale to use a single color instead of a gradient
                            gd.setStroke(1, Color.BLACK);
                            centerColorText.setBackgroundDrawable(gd);
                        } else if (colorIndex == 3) {
                            endColor = selectedColor;
                            GradientDrawable gd = new GradientDrawable();
                            gd.setColor(endColor); // Changes this drawbale to use a single color instead of a gradient
                            gd.setStroke(1, Color.BLACK);
                            endColorText.setBackgroundDrawable(gd);
                        }

                        gradientPreviewLayout.setBackgroundColor(selectedColor);
                        // Rebuilds the gradient now that one static stop has changed, so the
                        // preview shows the new color.
                        updateGradientPreview();

                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).build().show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_color);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AndesCondensedBook.otf");

        // Assign Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Create TextView to create title text color and font style for toolbar
        titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleText.setTypeface(font);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        titleText.setSelected(true);
        titleText.setText("Gradient Color");

        startColorLayout = (LinearLayout) findViewById(R.id.layoutStartColor) ;
        centerColorLayout = (LinearLayout) findViewById(R.id.layoutCenterColor);
        endColorLayout = (LinearLayout) findViewById(R.id.layoutEndColor);
        gradientPreviewLayout = (LinearLayout) findViewById(R.id.layoutGrebg);
        applyButton = (Button) findViewById(R.id.btnApplyGreColor) ;

        startColorText = (TextView) findViewById(R.id.txtStartColor);
        centerColorText = (TextView) findViewById(R.id.txtCenterColor);
        endColorText = (TextView) findViewById(R.id.txtEndColor);

        // A single white, black-bordered drawable shared by whichever swatches still hold white.
        // Every other color gets its own drawable below.
        GradientDrawable gdWhite = new GradientDrawable();
        gdWhite.setStroke(1, Color.BLACK);
        gdWhite.setColor(Color.WHITE); // Changes this drawbale to use a single color instead of a gradient

        // A white stop reuses the shared drawable. Any other stop gets its own filled, bordered
        // drawable, matching what the picker's OK handler produces.
        if (startColor == Color.WHITE) {
            startColorText.setBackgroundDrawable(gdWhite);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(startColor); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(1, Color.BLACK);
            startColorText.setBackgroundDrawable(gd);
        }

        if (centerColor == Color.WHITE) {
            centerColorText.setBackgroundDrawable(gdWhite);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(centerColor); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(1, Color.BLACK);
            centerColorText.setBackgroundDrawable(gd);
        }

        if (endColor == Color.WHITE) {
            endColorText.setBackgroundDrawable(gdWhite);
        } else {
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(endColor); // Changes this drawbale to use a single color instead of a gradient
            gd.setStroke(1, Color.BLACK);
            endColorText.setBackgroundDrawable(gd);
        }

        // Paints the preview from the static colors, which may still hold choices from an earlier
        // visit.
        updateGradientPreview();

        // The index passed from each row must match the branches in showColorPicker's OK handler.
        startColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(1);
            }
        });

        centerColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(2);
            }
        });

        endColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker(3);
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the gradient as chosen in MainActivity's static state and empties its
                // background path before closing. The selected colors remain in this class's
                // static fields.
                MainActivity.gradientSelected = true;
                MainActivity.backgroundPath = "";
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen without setting the flags the apply button
        // sets. Colors already picked stay stored.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
