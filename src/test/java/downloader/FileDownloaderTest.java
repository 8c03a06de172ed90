package downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] body = new byte[20000];
    private HttpServer server;
    private String base;

    private boolean started;
    private boolean completed;
    private DownloadError error;
    private final List<DownloadProgress> progress = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cake.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void download(String url, File dir) throws InterruptedException {
        FileDownloader.download(url, dir.getPath(), "cake.png").build()
                .setOnStartListener(() -> started = true)
                .setOnPauseListener(() -> { })
                .setOnCancelListener(new CancelListener() {
                })
                .setOnProgressListener(progress::add)
                .start(new DownloadListener() {
                    @Override
                    public void onComplete() {
                        completed = true;
                    }

                    @Override
                    public void onError(DownloadError e) {
                        error = e;
                    }
                });
        // The worker posts its callbacks to the main looper, which runs them when idled.
        for (int i = 0; i < 500 && !completed && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsIntoFolderWithProgressOrReportsError() throws Exception {
        File dir = new File(tmp.getRoot(), "cakes");
        download(base + "/cake.png", dir);
        assertTrue(started);
        assertTrue(completed);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "cake.png").toPath()));
        DownloadProgress last = progress.get(progress.size() - 1);
        assertEquals(body.length, last.currentBytes);
        assertEquals(body.length, last.totalBytes);

        completed = false;
        File other = new File(tmp.getRoot(), "other");
        download(base + "/missing.png", other);
        assertNotNull(error);
        assertFalse(completed);
        assertFalse(new File(other, "cake.png").exists());
    }
}
