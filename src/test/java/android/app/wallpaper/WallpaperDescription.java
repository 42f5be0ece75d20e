/*
 * Robolectric 4.18.1's wallpaper shadow names this class of a later Android in its methods, and
 * SDK 35 lacks it: without this empty stand-in the shadow, and so WallpaperManager, cannot load.
 */
package android.app.wallpaper;

/**
 * No members are needed: only the name has to resolve.
 */
public final class WallpaperDescription {
}
