// Stand-in for a colour-picker library (not served here):
// the picker's view class, of which only the wheel-type enum is used.
package colorpicker;

public final class ColorPickerView {

    private ColorPickerView() {
    }

    /** How the swatches are arranged; the stand-in draws every type as one grid. */
    public enum WheelType {
        FLOWER
    }
}
