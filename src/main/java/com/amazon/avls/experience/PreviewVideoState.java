/*
 * Puts the welcome screen into video mode and plays a preview. apply swaps the view to its video
 * surface, builds a player configuration from the stored URIs and the completion callback, and
 * hands the new player to the view, which releases any player it already held.
 */
package com.amazon.avls.experience;

import android.net.Uri;
import android.util.Log;

import com.amazon.avls.experience.preview.PlayerConfig;
import com.amazon.avls.experience.preview.PlayerFactory;
import com.amazon.avls.experience.util.LogUtils;
import com.google.android.exoplayer2.Player;

class PreviewVideoState extends WelcomeStateHandler
{
    private final static String TAG = LogUtils.tagFor(PreviewVideoState.class);

    private Uri videoUri;
    private Uri fallbackUri;
    private Runnable onDone;
    private int repeatMode = Player.REPEAT_MODE_OFF;
    private boolean playWhenReady = true;

    PreviewVideoState(Uri videoUri, Uri fallbackUri, Runnable onDone) {
        this.videoUri = videoUri;
        this.fallbackUri = fallbackUri;
        this.onDone = onDone;
    }

    @Override
    final boolean apply(WelcomeView activity, Runnable onApplied)
    {

        // If the view cannot switch to video mode, no player is built and onApplied is not run, so
        // the caller only sees false.
        if (!activity.showVideoView())
        {
            Log.d(TAG, "unable to switch modes to display preview video");
            return false;
        }

        PlayerConfig config = new PlayerConfig();
        config.surfaceView = activity.getVideoSurface();
        config.repeatMode = this.repeatMode;
        config.playWhenReady = this.playWhenReady;
        config.uri = this.videoUri;
        config.uri4k = fallbackUri;
        // onDone is handed to the player as its end callback, so the next step of the flow starts
        // when the video finishes rather than when apply returns.
        config.onEnded = onDone;
        config.trackAnalytics = true;

        activity.setVideoPlayer(PlayerFactory.createPlayer(activity.getContext(), config));

        if (onApplied != null)
        {
            onApplied.run();
        }
        return true;
    }
}
