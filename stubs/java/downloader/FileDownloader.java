// Stand-in for a PRDownloader-like download library (not served here): downloads one URL over
// HTTP into dir/fileName on a worker thread; every listener is called on the main thread.
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloader {

    private FileDownloader() {
    }

    public static Builder download(String url, String dirPath, String fileName) {
        return new Builder(url, dirPath, fileName);
    }

    public static final class Builder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        Builder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public Request build() {
            return new Request(url, dirPath, fileName);
        }
    }

    public static final class Request {
        private final String url;
        private final File target;
        private final Handler main = new Handler(Looper.getMainLooper());
        private StartListener startListener;
        private ProgressListener progressListener;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.target = new File(dirPath, fileName);
        }

        public Request setOnStartListener(StartListener listener) {
            startListener = listener;
            return this;
        }

        /** A request cannot be paused, so this listener is never called. */
        public Request setOnPauseListener(PauseListener listener) {
            return this;
        }

        /** A request cannot be cancelled, so this listener is never called. */
        public Request setOnCancelListener(CancelListener listener) {
            return this;
        }

        public Request setOnProgressListener(ProgressListener listener) {
            progressListener = listener;
            return this;
        }

        /**
         * The bytes go to a ".part" file that is renamed when complete, so a file at the target
         * path is always whole. Progress is reported only when the server sends a length.
         */
        public void start(final DownloadListener listener) {
            if (startListener != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        startListener.onStart();
                    }
                });
            }
            // Each start gets a new thread and no download id, whereas PRDownloader's start
            // returns one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File part = new File(target.getPath() + ".part");
                    try {
                        fetch(part);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                            }
                        });
                    } catch (IOException e) {
                        // The partial file is dropped, so another start begins again from byte 0,
                        // whereas PRDownloader can resume.
                        part.delete();
                        final DownloadError error = new DownloadError(e);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(error);
                            }
                        });
                    }
                }
            }, "FileDownloader").start();
        }

        private void fetch(File part) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                int status = connection.getResponseCode();
                if (status / 100 != 2) {
                    throw new IOException("HTTP " + status + " for " + url);
                }
                final long total = connection.getContentLengthLong();
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (progressListener != null && total > 0) {
                            final DownloadProgress progress = new DownloadProgress(done, total);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressListener.onProgress(progress);
                                }
                            });
                        }
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("Cannot move " + part + " to " + target);
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
