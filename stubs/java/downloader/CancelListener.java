// Stand-in for a PRDownloader-like download library (not served here):
// a cancel listener. Requests here have no cancel operation, and callers give it no method.
package downloader;

public interface CancelListener {
}
