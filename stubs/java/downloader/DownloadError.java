// Stand-in for a PRDownloader-like download library (not served here):
// why a download failed (an I/O error or an unsuccessful HTTP status).
package downloader;

public class DownloadError extends Exception {

    public DownloadError(Throwable cause) {
        super(cause);
    }
}
