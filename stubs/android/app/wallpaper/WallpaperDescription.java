/*
 * Stand-in for an Android 16 class that Robolectric 4.18.1's WallpaperManager shadow names in its
 * method signatures. Android 15's android-all, the SDK these tests and the start run on, lacks it,
 * and the shadow fails to load without it. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
