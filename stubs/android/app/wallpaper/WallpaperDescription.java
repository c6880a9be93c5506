package android.app.wallpaper;

/**
 * Stand-in, on the test classpath only: Robolectric's WallpaperManager shadow names this API 36
 * class, which the SDK 35 jar lacks. Empty: nothing in the app uses it.
 */
public final class WallpaperDescription {
}
