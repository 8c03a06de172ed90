/*
 * Checked exception that only wraps a cause, as DynamiteLoader does for every load failure.
 */
package ads.internal;

public final class AdLoadException extends Exception {
  public AdLoadException(Throwable cause) {
    super(cause);
  }
}
