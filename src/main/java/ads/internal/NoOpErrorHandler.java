package ads.internal;

/** A no-op error handler. */
public final class NoOpErrorHandler implements ErrorHandler {
  /**
   * Ignores every error and message, including a null throwable.
   */
  @Override
  public final void handleError(Throwable throwable, String message) {}
}
