package com.myapp.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app under Robolectric: the sample images of stubs/images served on this
 * machine, Picasso's provider, a database tree written for the replacement, and a main looper that
 * runs while background work finishes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
    HttpServer server;

    @Before
    public void startHost() throws IOException {
        // Port 0 lets the system pick a free port. image() reads it back.
        server = serve(0);
        DatabaseReference.detachAll();
        // Picasso takes its context from this provider. The authority is the app's package
        // followed by Picasso's suffix.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.myapp.hdwallpaper.com.squareup.picasso");
    }

    @After
    public void stopHost() {
        server.stop(0);
    }

    static HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved from the working directory, so "/red.png" reads
            // stubs/images/red.png.
            File file = new File("stubs/images", exchange.getRequestURI().getPath());
            if (!file.exists()) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] image = Files.readAllBytes(file.toPath());
            // Every file is sent as PNG, whatever its extension.
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // The length is known before sending, so the body goes with a fixed Content-Length.
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        return server;
    }

    protected String image(String name) {
        return "http://localhost:" + server.getAddress().getPort() + "/" + name + ".png";
    }

    /** Points the database replacement at a new file holding this tree. */
    protected static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        // Each call leaves one temporary file, and it is deleted only when the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // The property stays set for later tests in the same JVM until another call overwrites it.
        System.setProperty("firebase.database", file.getPath());
    }

    /** The tree in the database changes to this one while the app runs. */
    protected static void change(String json) throws IOException {
        database(json);
        DatabaseReference.changed();
        // The idle runs the callbacks that the change posted to the main looper before the test
        // goes on.
        shadowOf(getMainLooper()).idle();
    }

    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This loops at most 300 rounds: 30 s of looper time but about 3 s of real time. The real
        // sleep lets the HTTP server and background threads get ahead.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The test fails if the condition still does not hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** Waits for the grid to hold this many items, then taps the item at position. */
    protected static void tap(RecyclerView grid, int items, int position) throws InterruptedException {
        // The holder must also exist, since an item that is not laid out has no view to click.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == items
                && grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The wallpaper that the app has set on this screen, or null. */
    protected static Bitmap wallpaper(int which) {
        // which is WallpaperManager.FLAG_SYSTEM or FLAG_LOCK.
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(which);
    }
}
