// Stand-in for a PRDownloader-like download library (not served here):
// told of a pause. Requests here have no pause operation, so it is never called.
package downloader;

public interface PauseListener {
    void onPause();
}
