// Stand-in for an R8-named colour-picker library (not served here):
// told of each colour the user taps.
package u4;

public interface d_2 {
    void a(int color);
}
