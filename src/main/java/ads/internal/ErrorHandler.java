/*
 * Callback taking a throwable and a message; NoOpErrorHandler ignores both.
 */
package ads.internal;

public interface ErrorHandler {
  void handleError(Throwable error, String message);
}
