// Stand-in for an R8-named colour-picker library (not served here):
// the picker's view class, of which only the wheel-type enum is used.
package u4;

public final class c_2 {

    private c_2() {
    }

    /** How the swatches are arranged; the stand-in draws every type as one grid. */
    public enum c_3 {
        FLOWER
    }
}
