package ads.internal;

import android.os.Bundle;

import ads.common.ObjectUtils;

import java.lang.reflect.Array;

/** Utilities for working with {@link Bundle}s. */
public abstract class BundleUtils {
  /**
   * Returns true if two bundles contain the same data, or if both are null.
   *
   * @param b1 the first bundle
   * @param b2 the second bundle
   * @return true if both bundles have the same data
   */
  public static boolean bundlesEqual(Bundle b1, Bundle b2) {
    if (b1 != null && b2 != null) {
      if (b1.size() != b2.size()) {
        return false;
      } else {
        for (String key : b1.keySet()) {
          if (!b2.containsKey(key)) {
            return false;
          }

          Object o1 = b1.get(key);
          Object o2 = b2.get(key);
          // A key that maps to null in both bundles counts as equal.
          if (o1 != null && o2 != null) {
            if (o1 instanceof Bundle) {
              if (!(o2 instanceof Bundle)) {
                return false;
              }
              if (!bundlesEqual((Bundle) o1, (Bundle) o2)) {
                return false;
              }
            } else if (o1.getClass().isArray()) {
              int len = Array.getLength(o1);
              // Array types are not compared, so an int[] and an Integer[] with equal elements can
              // match.
              if (!o2.getClass().isArray() || len != Array.getLength(o2)) {
                return false;
              }
              for (int i = 0; i < len; i++) {
                if (!ObjectUtils.equal(Array.get(o1, i), Array.get(o2, i))) {
                  return false;
                }
              }
            } else if (!o1.equals(o2)) {
              return false;
            }
          } else if (o1 != o2) {
            return false;
          }
        }

        return true;
      }
    } else {
      // Reached when at least one bundle is null; it is true only if both are null.
      return b1 == null && b2 == null;
    }
  }
}
