// Stand-in for a colour-picker library (not served here):
// told of each colour the user taps.
package colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
