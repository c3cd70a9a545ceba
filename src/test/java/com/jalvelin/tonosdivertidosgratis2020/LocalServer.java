/*
 * Test helper shared by the Robolectric tests. It starts the RingtoneServer on a free port, points
 * both AppConfig roots at it, and lets tests wait by running the main looper.
 */
package com.jalvelin.tonosdivertidosgratis2020;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import c.ringtones.app.config.AppConfig;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.RingtoneServer;

/** Starts the local API server for a test and points the app at it; waits for answers. */
final class LocalServer {
    static final Path DATA = Path.of("stubs/server/ringtones.properties");

    static HttpServer start(Path dataFile) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = RingtoneServer.start(0, dataFile);
        String root = "http://localhost:" + server.getAddress().getPort() + "/";
        // Both roots end with a slash, so relative paths such as ringtones or an audioPath append
        // correctly.
        AppConfig.baseUrl = root + "api/";
        AppConfig.audioBaseUrl = root + "audio/";
        return server;
    }

    /** A catalogue with the app's details and no ringtones. */
    static Path emptyCatalogue() throws Exception {
        Path file = Files.createTempFile("empty", ".properties");
        // Holds only the app details, so the About screen can load while the list finds no
        // ringtones.
        Files.writeString(file, "app_name=Ringtones\nversion=1.0\n");
        return file;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // The condition is checked before any sleep, so one that already holds returns at
            // once, and one that never holds fails after ten seconds.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            // Advancing the main looper runs posted callbacks between checks; without it a
            // waited-for answer would never be delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
