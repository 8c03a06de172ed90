// Stand-in for a PRDownloader-like download library (not served here):
// told, on the main thread, that a download starts.
package downloader;

public interface StartListener {
    void onStart();
}
