// Stand-in for a PRDownloader-like download library (not served here):
// told, on the main thread, how a download ended.
package downloader;

public interface DownloadListener {
    void onComplete();

    void onError(DownloadError error);
}
