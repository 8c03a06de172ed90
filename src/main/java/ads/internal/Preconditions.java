package ads.internal;

/** Centralized, static precondition validation utilities. */
public abstract class Preconditions {
  /**
   * Throws an IllegalStateException with no message when the assertion is false.
   */
  public static void checkState(boolean assertion) {
    if (!assertion) {
      throw new IllegalStateException();
    }
  }
}
