/*
 * Robolectric tests of the premium path. They cover the Premium tab's grid and its database
 * listener, and the premium screen that sets a wallpaper after a one-second wait and a lock or
 * home choice, with the premium_int settings choosing the ad. open walks the whole route from
 * MainActivity, taps orange at position 1 and waits for the screen's bitmap before returning.
 */
package com.myapp.hdwallpaper.premium;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;

import com.myapp.hdwallpaper.HostedTest;
import com.myapp.hdwallpaper.MainActivity;
import com.myapp.hdwallpaper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PreWallpaperActivityTest extends HostedTest {

    /**
     * The tree has two premium images, purple then orange; home_int is off, so only premium ads
     * should reach the log.
     */
    private PreWallpaperActivity open(String premiumAd) throws Exception {
        database("{'premium': ['" + image("purple") + "', '" + image("orange") + "'], 'admob': {"
                + "'home_int': {'status': 'off', 'id': 'home-unit', 'fb_id': 'home-placement', 'count': '2'},"
                + "'premium_int': " + premiumAd + "}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.premium).performClick();
        shadowOf(getMainLooper()).idle();
        tap(main.findViewById(R.id.rv), 2, 1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(image("orange"), opened.getStringExtra("number"));
        PreWallpaperActivity activity = Robolectric.buildActivity(PreWallpaperActivity.class, opened).setup().get();
        idleUntil(() -> activity.bitmap != null);
        return activity;
    }

    /** Taps the button, waits the second, and picks lock or home in the dialog that follows. */
    private static void setAs(PreWallpaperActivity activity, int screen) {
        activity.findViewById(R.id.set).performClick();
        // The choice dialog appears only after the one-second delay, so the looper is advanced
        // before looking it up. Clearing the log here keeps only the ad triggered by the choice.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(screen).performClick();
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void premiumWallpaperIsSetAsHomeScreenAndRewardedAdShown() throws Exception {
        // With status "true", the first set shows an AdMob rewarded ad named by id. A second set
        // on the same screen logs no ad.
        PreWallpaperActivity activity = open("{'status': 'true', 'id': 'premium-unit', 'fb_id': 'premium-placement'}");
        setAs(activity, R.id.home);
        assertNotNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertNull(wallpaper(WallpaperManager.FLAG_LOCK));
        assertEquals("AdMob rewarded ad shown: premium-unit", ShadowLog.getLogsForTag("Ads").get(0).msg);

        setAs(activity, R.id.lock);
        assertNotNull(wallpaper(WallpaperManager.FLAG_LOCK));
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void premiumTabFollowsTheDatabaseUntilItIsLeft() throws Exception {
        String ads = ", 'admob': {'home_int': {'status': 'off', 'id': 'home-unit', 'fb_id': 'home-placement', 'count': '2'}}}";
        database("{'premium': ['" + image("purple") + "']" + ads);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.premium).performClick();
        shadowOf(getMainLooper()).idle();
        PremiumFragment premium = (PremiumFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // A change while the tab is shown grows its grid from one item to two.
        change("{'premium': ['" + image("purple") + "', '" + image("orange") + "']" + ads);
        tap(main.findViewById(R.id.rv), 2, 1);

        main.findViewById(R.id.category).performClick();
        shadowOf(getMainLooper()).idle();
        // After moving to Category, emptying the list must not reach the old fragment, whose link
        // keeps both entries, showing it stopped listening when left.
        change("{'premium': []" + ads);
        assertEquals(2, premium.link.size());
    }

    @Test
    public void audienceNetworkInterstitialFollowsTheLockScreen() throws Exception {
        // Status "false" picks the Audience Network interstitial from fb_id, shown here after
        // choosing lock.
        PreWallpaperActivity activity = open("{'status': 'false', 'id': 'premium-unit', 'fb_id': 'premium-placement'}");
        setAs(activity, R.id.lock);
        assertNotNull(wallpaper(WallpaperManager.FLAG_LOCK));
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Audience Network interstitial shown: premium-placement", ShadowLog.getLogsForTag("Ads").get(0).msg);
    }
}
