// Stand-in for a PRDownloader-like download library (not served here):
// told, on the main thread, how many bytes have arrived.
package downloader;

public interface ProgressListener {
    void onProgress(DownloadProgress progress);
}
