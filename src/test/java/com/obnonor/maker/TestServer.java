package com.obnonor.maker;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import api.ServiceClient;

/**
 * Runs the replacement API server (stubs/server) in-process on the port of the app's api_base_url
 * setting for each test, and lets a test wait for the network work it started.
 */
public class TestServer extends ExternalResource {

    private HttpServer server;

    @Override
    protected void before() throws Throwable {
        // ReplacementServer is in the default package, so it is reached by name.
        Method start = Class.forName("ReplacementServer").getMethod("start", int.class);
        // Takes the port from the client's base URL, so the server listens where the app sends its
        // requests.
        server = (HttpServer) start.invoke(null, Uri.parse(ServiceClient.baseUrl).getPort());
    }

    /** Serves the given data folder in place of stubs/server/data until the test ends. */
    void serve(File data) throws Exception {
        // stop(0) frees the port at once, so the new server can bind the same port.
        server.stop(0);
        server = (HttpServer) Class.forName("ReplacementServer").getMethod("start", int.class, File.class)
                .invoke(null, Uri.parse(ServiceClient.baseUrl).getPort(), data);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, giving background requests up to 10 s. */
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, since background requests run on real threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles on each pass so the main-thread callbacks of finished requests run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The short sleep gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turned into an unchecked exception because a BooleanSupplier caller cannot throw
                // InterruptedException.
                throw new IllegalStateException(e);
            }
        }
    }
}
