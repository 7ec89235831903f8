/*
 * Robolectric tests of the single-wallpaper screen, driven by the admob settings in the tree. They
 * cover the rounded preview and banner, the back button's ad and result code, saving the image as
 * a JPEG, the storage-permission request, refusal before the image has loaded, setting the lock or
 * home wallpaper, and the favourites heart. Most tests open the red sample with ADS. downloaded
 * also waits for the activity's bitmap, so later taps have an image to work on.
 */
package com.myapp.hdwallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class WallpaperActivityTest extends HostedTest {
    /**
     * The home interstitial is off, the wallpaper interstitial uses AdMob with onBack "true", and
     * the banner uses AdMob. Tests build variants by replacing exact substrings of this text, so
     * those substrings must keep this spelling and spacing.
     */
    private static final String ADS = "'admob': {"
            + "'home_int': {'status': 'off', 'id': 'home-unit', 'fb_id': 'home-placement', 'count': '2'},"
            + "'wallpaper_int': {'status': 'true', 'id': 'wallpaper-unit', 'fb_id': 'wallpaper-placement', 'onBack': 'true'},"
            + "'wallpaper_activity_banner': {'status': 'true', 'id': 'banner-unit', 'fb_id': 'banner-placement'}}";

    /**
     * The image URL goes in the "number" extra, the same name the grids send.
     */
    private WallpaperActivity open(String image, String ads) throws Exception {
        database("{" + ads + "}");
        Intent intent = new Intent().putExtra("number", image);
        return Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
    }

    private WallpaperActivity downloaded(String ads) throws Exception {
        WallpaperActivity activity = open(image("red"), ads);
        // bitmap1 is read straight from the activity and becomes non-null once the image has
        // loaded; idleUntil fails the test after 300 rounds without it.
        idleUntil(() -> activity.bitmap1 != null);
        return activity;
    }

    private static File[] saved() {
        // Saves land in Pictures/WallCraft on external storage. listFiles gives null while that
        // folder is absent, which is counted as zero files.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WallCraft").listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void showsRoundedPreviewAndBannerAndReturnsThreeOnBack() throws Exception {
        WallpaperActivity activity = open(image("red"), ADS);
        ImageView preview = activity.findViewById(R.id.iv);
        idleUntil(() -> preview.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // A transparent corner and a sample-red centre show the preview is drawn with rounded
        // corners, not as the plain square image.
        assertEquals(Color.TRANSPARENT, shown.getPixel(0, 0));
        assertEquals(Color.rgb(200, 40, 40), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        LinearLayout banner = activity.findViewById(R.id.adView);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        ShadowLog.clear();
        // Because onBack is "true", back shows the wallpaper interstitial once, then finishes with
        // result code 3.
        activity.onBackPressed();
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(3, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerFollowsTheDatabaseUntilTheScreenIsGone() throws Exception {
        database("{" + ADS + "}");
        ActivityController<WallpaperActivity> screen = Robolectric.buildActivity(WallpaperActivity.class,
                new Intent().putExtra("number", image("red"))).setup();
        LinearLayout banner = screen.get().findViewById(R.id.adView);
        // Switching only the banner's status to "false" while the screen is live must replace the
        // AdMob banner with an Audience Network one.
        String audienceNetwork = "{" + ADS.replace("'status': 'true', 'id': 'banner-unit'", "'status': 'false', 'id': 'banner-unit'") + "}";
        change(audienceNetwork);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        // After destroy, restoring "true" must leave the Audience Network banner in place, showing
        // the screen stopped following the database.
        screen.pause().stop().destroy();
        change("{" + ADS + "}");
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void backShowsNoAdUnlessOnBackIsTrue() throws Exception {
        // onBack must be exactly "true", so "yes" shows no ad; the banner status "false" gives the
        // Audience Network banner.
        WallpaperActivity activity = open(image("red"), ADS.replace("'onBack': 'true'", "'onBack': 'yes'")
                .replace("'status': 'true', 'id': 'banner-unit'", "'status': 'false', 'id': 'banner-unit'"));
        LinearLayout banner = activity.findViewById(R.id.adView);
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);

        ShadowLog.clear();
        activity.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(3, shadowOf(activity).getResultCode());
    }

    @Test
    public void downloadSavesJpegInWallCraftAfterOneSecond() throws Exception {
        WallpaperActivity activity = downloaded(ADS);
        // Granting storage before the tap lets the save go ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = saved().length;
        ShadowLog.clear();
        activity.findViewById(R.id.download).performClick();
        // The tap itself writes nothing; the save runs after a one-second delay on the main
        // looper.
        assertEquals(before, saved().length);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(before + 1, saved().length);
        // 0xFF 0xD8 is the start-of-image marker that opens a JPEG file.
        byte[] jpeg = Files.readAllBytes(saved()[0].toPath());
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("Wallpaper downloaded", ShadowToast.getTextOfLatestToast());
        // Saving also shows one interstitial.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void downloadAsksForStoragePermission() throws Exception {
        WallpaperActivity activity = downloaded(ADS);
        activity.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Without permission, the delayed save asks for storage with request code 333. A denial
        // then toasts the text exactly as the app spells it, and a later grant saves one file.
        assertEquals(333, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        activity.onRequestPermissionsResult(333, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Wallpaper not dowloaded", ShadowToast.getTextOfLatestToast());

        int before = saved().length;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(333, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Wallpaper downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, saved().length);
    }

    @Test
    public void nothingIsSavedOrSetBeforeTheImageHasDownloaded() throws Exception {
        // No file named missing.png is served, so the host answers 404 and no bitmap arrives. Both
        // buttons then only toast, so nothing is saved and no choice dialog opens.
        WallpaperActivity activity = open(image("missing"), ADS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = saved().length;
        activity.findViewById(R.id.download).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved().length);

        ShadowToast.reset();
        ShadowDialog.reset();
        activity.findViewById(R.id.set).performClick();
        assertEquals("Please try again...", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void setWallpaperSetsTheChosenScreenOnly() throws Exception {
        WallpaperActivity activity = downloaded(ADS);
        activity.findViewById(R.id.set).performClick();
        ShadowLog.clear();
        // The set button opens a dialog with lock and home choices. Lock sets only the lock-screen
        // wallpaper, shows one interstitial and dismisses the dialog; a second round with home
        // then sets the system wallpaper.
        ShadowDialog.getLatestDialog().findViewById(R.id.lock).performClick();
        assertNotNull(wallpaper(WallpaperManager.FLAG_LOCK));
        assertNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Wallpaper set!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.home).performClick();
        assertNotNull(wallpaper(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void heartAddsAndRemovesFavouritesAndTheFavoriteTabReloads() throws Exception {
        // Green is favourited before red, so the Favorite tab lists green then red, and position 1
        // is red.
        open(image("green"), ADS).findViewById(R.id.fav).performClick();
        WallpaperActivity red = open(image("red"), ADS);
        red.findViewById(R.id.fav).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.favorite).performClick();
        shadowOf(getMainLooper()).idle();
        tap(main.findViewById(R.id.rv), 2, 1);
        // The Favorite tab starts the wallpaper for a result, which is what lets it reload when
        // result 3 comes back.
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(image("red"), opened.getStringExtra("number"));

        // A second tap on red's heart removes it. Favourites live in the "fav" preferences under
        // "json", as a JSON array of objects with a link field.
        red.findViewById(R.id.fav).performClick();
        JSONArray favourites = new JSONArray(red.getSharedPreferences("fav", 0).getString("json", ""));
        assertEquals(1, favourites.length());
        assertEquals(image("green"), favourites.getJSONObject(0).getString("link"));

        // Returning with code 3 reloads the tab from preferences, leaving only green.
        shadowOf(main).receiveResult(opened, 3, new Intent());
        RecyclerView grid = main.findViewById(R.id.rv);
        assertEquals(1, grid.getAdapter().getItemCount());
    }
}
