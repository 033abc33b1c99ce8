/*
 * Concrete WatchFaceAssets with no members of its own; all state and onDestroy come from the base
 * class.
 */
package app.watchface;

public final class SharedAssetsImpl extends WatchFaceAssets {
}
