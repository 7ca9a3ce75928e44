/*
 * Builds a prepared ExoPlayer from a PlayerConfig. It checks the display's supported modes to
 * choose between the 4k and standard URI. That URI is streamed progressively over HTTP, and
 * tunneling is turned on only for 4k. The config's playback flags, surface and callbacks are then
 * applied, and an analytics logger is attached when trackAnalytics is set. Callers get back a
 * player already loading media.
 */
package com.amazon.avls.experience.preview;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.amazon.avls.experience.player.PlayerEventLogger;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;

/**
 * Utilities around creating a new ExoPlayer instances with the configurations we want
 */
public final class PlayerFactory {
    /**
     * Returns null only for a null context; config is dereferenced throughout, so it must not be
     * null.
     */
    public static ExoPlayer createPlayer(final Context context, final PlayerConfig config) {
        if (context == null) {
            return null;
        }

        DefaultRenderersFactory renderers = new DefaultRenderersFactory(context);

        AdaptiveTrackSelection.Factory trackFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackFactory);

        // Buffer 50s, start playback after 10s, resume after a rebuffer after 15s
        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();
        // The arguments are min buffer, max buffer, buffer for playback, and buffer after
        // rebuffer; min and max are both 50000, so loading aims at a steady 50 seconds ahead.
        loadControlBuilder.setBufferDurationsMs(50000, 50000, 10000, 15000);
        DefaultLoadControl loadControl = loadControlBuilder.build();

        // Every HTTP request for the media carries an "AVLS Sync" user agent built by ExoPlayer's
        // Util.
        final DefaultHttpDataSource.Factory sourceFactory =
                new DefaultHttpDataSource.Factory().setUserAgent(Util.getUserAgent(context, "AVLS Sync"));

        final WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);

        // Any supported display mode wider than 1920 pixels counts as a 4k display
        boolean is4k = false;
        if (windowManager != null) {
            // Example: a display listing both 1920x1080 and 3840x2160 modes counts as 4k, because
            // the first mode wider than 1920 ends the search.
            for (Display.Mode mode : windowManager.getDefaultDisplay().getSupportedModes()) {
                if (mode.getPhysicalWidth() > 1920) {
                    is4k = true;
                    break;
                }
            }
        }
        Log.d(context.getPackageName(), is4k ? "4k display detected" : "4k display not detected");

        // The chosen URI is the player's only media source; the other one is never loaded.
        Uri audioUri = is4k ? config.uri4k: config.uri;

        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(sourceFactory);
        MediaSource audioSource = mediaSourceFactory.createMediaSource(MediaItem.fromUri(audioUri));

        // Attempt to setup tunneling
        trackSelector.setParameters(trackSelector.buildUponParameters().setTunnelingEnabled(is4k));

        // Only READY and ENDED are forwarded. READY is reached again after each rebuffer, so
        // onReady can run more than once per playback.
        Player.Listener eventListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_READY:
                        if (config.onReady != null) {
                            config.onReady.run();
                        }
                        break;

                    case Player.STATE_ENDED:
                        if (config.onEnded != null) {
                            config.onEnded.run();
                        }
                        break;
                }
            }
        };

        // ExoPlayer requires its methods to be called from this looper's thread: the calling
        // thread's looper if it has one, otherwise the main thread's.
        Looper looper = Util.getCurrentOrMainLooper();

        final ExoPlayer player =
                new ExoPlayer.Builder(context, renderers)
                        .setTrackSelector(trackSelector)
                        .setLoadControl(loadControl)
                        .setBandwidthMeter(DefaultBandwidthMeter.getSingletonInstance(context))
                        .setLooper(looper)
                        .build();

        // These settings are applied before prepare, so the first load already uses them.
        player.setPlayWhenReady(config.playWhenReady);
        player.setRepeatMode(config.repeatMode);

        player.setVideoSurfaceView(config.surfaceView);

        player.setMediaSource(audioSource);
        // Starts loading the media; with playWhenReady true, playback begins once the 10 second
        // start buffer is filled.
        player.prepare();

        if (config.trackAnalytics) {
            PlayerEventLogger analytics = new PlayerEventLogger(player);
            player.addAnalyticsListener(analytics);
        }

        player.addListener(eventListener);


        return player;
    }
}
