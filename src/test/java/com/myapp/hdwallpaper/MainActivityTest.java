/*
 * Robolectric tests of the main screen: tab switching, the Home grid built from "popular",
 * interstitials on return from a wallpaper, the status field choosing the ad network, a failed
 * database read, and the path from a category tile to a wallpaper. Each test writes a JSON tree
 * with database before building MainActivity. Ads are checked by counting log lines under the tag
 * "Ads".
 */
package com.myapp.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.myapp.hdwallpaper.category.CategoryFragment;
import com.myapp.hdwallpaper.favorite.FavoriteFragment;
import com.myapp.hdwallpaper.home.HomeFragment;
import com.myapp.hdwallpaper.premium.PremiumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends HostedTest {

    /**
     * The tree holds two popular images, red then green, an empty premium list and the home_int
     * settings passed in as raw JSON.
     */
    private MainActivity start(String homeAd) throws Exception {
        database("{'popular': ['" + image("red") + "', '" + image("green") + "'], 'premium': [],"
                + " 'admob': {'home_int': " + homeAd + "}}");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Bottom-bar clicks commit fragment transactions asynchronously, so pending main-looper work
     * must run before the container holds the new tab.
     */
    private Object tab(MainActivity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void opensOnHomeAndSwitchesTabs() throws Exception {
        MainActivity activity = start("{'status': 'true', 'id': 'home-unit', 'fb_id': 'p', 'count': '2'}");
        assertTrue(tab(activity) instanceof HomeFragment);
        activity.findViewById(R.id.category).performClick();
        assertTrue(tab(activity) instanceof CategoryFragment);
        activity.findViewById(R.id.premium).performClick();
        assertTrue(tab(activity) instanceof PremiumFragment);
        activity.findViewById(R.id.favorite).performClick();
        assertTrue(tab(activity) instanceof FavoriteFragment);
        activity.findViewById(R.id.home).performClick();
        assertTrue(tab(activity) instanceof HomeFragment);
    }

    @Test
    public void homeGridFillsFromPopularAndOpensWallpaper() throws Exception {
        MainActivity activity = start("{'status': 'true', 'id': 'home-unit', 'fb_id': 'p', 'count': '2'}");
        // Position 1 is the second popular entry, green, which must reach WallpaperActivity in the
        // "number" extra.
        tap(activity.findViewById(R.id.rv), 2, 1);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.spin_kit).getVisibility());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image("green"), opened.getStringExtra("number"));
    }

    /** Opens a wallpaper, comes back, and says whether an interstitial was shown on return. */
    private boolean openAndReturn(MainActivity activity) throws Exception {
        // Clearing the log first limits the count to this round trip. Result code 3 is what
        // WallpaperActivity returns on back, and exactly one "Ads" line means one interstitial was
        // shown.
        ShadowLog.clear();
        tap(activity.findViewById(R.id.rv), 2, 0);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 3, new Intent());
        return ShadowLog.getLogsForTag("Ads").size() == 1;
    }

    @Test
    public void homeShowsAdMobInterstitialOnReturnFromEveryCountthWallpaper() throws Exception {
        // With count 2 the pattern is false, true, false, true: every second return shows the
        // AdMob unit, and counting then starts over.
        MainActivity activity = start("{'status': 'true', 'id': 'home-unit', 'fb_id': 'p', 'count': '2'}");
        assertEquals(false, openAndReturn(activity));
        assertEquals(true, openAndReturn(activity));
        assertEquals("AdMob interstitial shown: home-unit", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals(false, openAndReturn(activity));
        assertEquals(true, openAndReturn(activity));
    }

    @Test
    public void homeAdStatusPicksTheNetwork() throws Exception {
        // Status "false" switches to the Audience Network placement from fb_id; with count 1 every
        // return shows it. A status such as "off" shows nothing.
        MainActivity activity = start("{'status': 'false', 'id': 'home-unit', 'fb_id': 'home-placement', 'count': '1'}");
        assertEquals(true, openAndReturn(activity));
        assertEquals("Audience Network interstitial shown: home-placement", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals(true, openAndReturn(activity));

        activity = start("{'status': 'off', 'id': 'home-unit', 'fb_id': 'home-placement', 'count': '1'}");
        assertEquals(false, openAndReturn(activity));
    }

    @Test
    public void unreadableDatabaseLeavesTheSpinnerAndTheAppRunning() throws Exception {
        // This path does not exist, so the read fails. The logged error names the path, and the
        // Home grid has an adapter with zero items while its spinner stays visible. Tabs still
        // switch.
        System.setProperty("firebase.database", "missing/database.json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("database3").get(0).msg.contains("missing/database.json"));
        RecyclerView grid = activity.findViewById(R.id.rv);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spin_kit).getVisibility());
        activity.findViewById(R.id.category).performClick();
        assertTrue(tab(activity) instanceof CategoryFragment);
    }

    @Test
    public void categoryTileOpensItsWallpapers() throws Exception {
        // category is a list of lists: tile 0 holds red, and tile 1 holds teal then blue.
        database("{'category': [['" + image("red") + "'], ['" + image("teal") + "', '" + image("blue") + "']],"
                + " 'admob': {'home_int': {'status': 'off', 'id': 'home-unit', 'fb_id': 'p', 'count': '2'}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.category).performClick();
        shadowOf(getMainLooper()).idle();
        // The category grid is expected to show 22 tiles, a count not taken from the two-entry
        // category list. Tapping position 1 must send pos 1.
        tap(main.findViewById(R.id.rv), 22, 1);
        Intent tile = shadowOf(main).getNextStartedActivity();
        assertEquals(CatWallActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals(1, tile.getIntExtra("pos", -1));

        // The tile's own intent starts CatWallActivity, which reads category/1, where position 1
        // is blue.
        CatWallActivity category = Robolectric.buildActivity(CatWallActivity.class, tile).setup().get();
        tap(category.findViewById(R.id.rv), 2, 1);
        assertEquals(View.INVISIBLE, category.findViewById(R.id.spin_kit).getVisibility());
        Intent opened = shadowOf(category).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image("blue"), opened.getStringExtra("number"));
    }
}
