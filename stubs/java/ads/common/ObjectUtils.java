// Stand-in for the Google Mobile Ads SDK (not served here): its object helpers.
package ads.common;

import java.util.Objects;

public final class ObjectUtils {
    private ObjectUtils() {}

    /** True if both are null or equal. */
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
