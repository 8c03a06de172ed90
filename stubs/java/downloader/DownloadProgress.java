// Stand-in for a PRDownloader-like download library (not served here):
// bytes received so far out of the total the server announced.
package downloader;

public class DownloadProgress {
    public final long currentBytes;
    public final long totalBytes;

    public DownloadProgress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
