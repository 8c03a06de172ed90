/*
 * Starts ReplacementServer on a free port before each test and stops it after, then reads its JSON
 * answers with Gson into ImageTagsResponse. The one test checks that 25 backgrounds are paged as
 * 20 and 5, that a tag filters the results, that image URLs point at the server's own port, and
 * the status and message given for a bad page or an unknown category.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obnonor.maker.model.ImageData;
import com.obnonor.maker.model.ImageTagsResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The replacement server's own rules: 20 to a page, filtering by tag, and the answer to a bad request. */
public class ReplacementServerTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; get reads the real port back from the server's
        // address.
        server = ReplacementServer.start(0);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    private ImageTagsResponse get(String pathAndQuery) throws Exception {
        URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/" + pathAndQuery);
        // Try-with-resources closes the reader and with it the connection's input stream.
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, ImageTagsResponse.class);
        }
    }

    @Test
    public void pagesFiltersAndRefuses() throws Exception {
        ImageTagsResponse first = get("backgrounds?key=k&tag=&page=1");
        ImageTagsResponse second = get("backgrounds?key=k&tag=&page=2");
        assertEquals("1", first.status);
        assertEquals(20, first.result.size());
        assertEquals(5, second.result.size());
        // 25 items at 20 a page give page 1 with 20 and page 2 with 5, so page 3 is an empty list,
        // not an error.
        assertEquals(0, get("backgrounds?key=k&tag=&page=3").result.size());
        Set<String> names = new HashSet<>();
        for (ImageTagsResponse page : new ImageTagsResponse[] {first, second}) {
            for (ImageData.ImageTag item : page.result) {
                // Only the file name after the last '/' is kept, so 25 distinct names show the two
                // pages share no item.
                names.add(item.image.substring(item.image.lastIndexOf('/') + 1));
            }
        }
        assertEquals(25, names.size());

        ImageTagsResponse balloons = get("backgrounds?key=k&tag=balloons&page=1");
        assertEquals(6, balloons.result.size());
        for (ImageData.ImageTag item : balloons.result) {
            assertEquals("balloons", item.tags);
            assertTrue(item.image.startsWith("http://localhost:" + server.getAddress().getPort() + "/files/"));
        }
        assertEquals(2, get("stickers?key=k&tag=party&page=1").result.size());

        ImageTagsResponse badPage = get("backgrounds?key=k&tag=&page=0");
        // openStream throws on an HTTP error status, so the server must answer a bad page with a
        // success status and carry status "0" and the message in the body.
        assertEquals("0", badPage.status);
        assertEquals("Invalid page: 0", badPage.message);
        // The category is checked regardless of the tag, so frames is refused even with a
        // valid-looking tag.
        assertEquals("Unknown category", get("frames?key=k&tag=confetti&page=1").message);
    }
}
