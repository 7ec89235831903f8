package com.myapp.hdwallpaper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Starts the app under Robolectric, its host here, as a device would: serves stubs/images on
 * localhost:18080 (the addresses of the sample tree), points the database replacement at
 * stubs/database.json, launches MainActivity and prints what the screen shows.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The port is fixed at 18080 because the URLs in stubs/database.json point there. Startup
        // fails if the port is taken.
        HttpServer server = HostedTest.serve(18080);
        System.setProperty("firebase.database", "stubs/database.json");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.myapp.hdwallpaper.com.squareup.picasso");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv);
        // This waits for the Home grid to fill. idleUntil fails the test after about 3 s of real
        // time.
        HostedTest.idleUntil(() -> grid.getAdapter().getItemCount() > 0);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        System.out.println("Tab shown: " + tab.getClass().getSimpleName());
        // The tab's "link" field is read by reflection, so renaming that field breaks this runner.
        Field link = tab.getClass().getDeclaredField("link");
        link.setAccessible(true);
        System.out.println("Home grid: " + link.get(tab));
        server.stop(0);
    }
}
