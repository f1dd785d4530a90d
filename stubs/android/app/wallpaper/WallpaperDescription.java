// Stand-in for the host: Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which
// the SDK 35 framework it runs lacks; with it present, setting a wallpaper works on that host.
package android.app.wallpaper;

public final class WallpaperDescription {
}
