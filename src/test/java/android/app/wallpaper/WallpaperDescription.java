package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in a method for that
 * SDK; SDK 35 lacks it, so WallpaperManager fails to load unless the class can be found.
 */
public final class WallpaperDescription {
}
