// Stand-in for a colour-picker library (not served here):
// the positive button's listener: the dialog, the selected colour and all picked colours.
package colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
