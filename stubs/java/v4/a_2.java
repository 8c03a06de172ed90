// Stand-in for an R8-named colour-picker library (not served here):
// the positive button's listener: the dialog, the selected colour and all picked colours.
package v4;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
