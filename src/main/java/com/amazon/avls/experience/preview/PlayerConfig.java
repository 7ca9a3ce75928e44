/*
 * Mutable settings PlayerFactory reads once when building a player; onReady is package-private, so
 * only this package can set it.
 */
package com.amazon.avls.experience.preview;

import android.net.Uri;
import android.view.SurfaceView;

public final class PlayerConfig {
    Runnable onReady;
    public Runnable onEnded;
    public Uri uri;
    public Uri uri4k;
    public int repeatMode;
    public boolean playWhenReady;
    public SurfaceView surfaceView;

    public boolean trackAnalytics;
}
