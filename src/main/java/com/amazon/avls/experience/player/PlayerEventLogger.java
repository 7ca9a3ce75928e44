/*
 * Analytics listener that logs the player's load, loading and playback-state events, and runs a
 * BufferMonitor while the player is loading. Each change of isLoading stops any running monitor
 * and, if loading began, starts a fresh one on the same player, so a logger has at most one
 * monitor at a time. Release of the player also stops the monitor.
 */
package com.amazon.avls.experience.player;

import android.util.Log;

import com.amazon.avls.experience.util.LogUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;

import java.io.IOException;

/**
 * Helper class for logging media player events.
 */
public class PlayerEventLogger implements AnalyticsListener
{
    private static final String TAG = LogUtils.tagFor(PlayerEventLogger.class);

    private final ExoPlayer player;
    /**
     * Non-null only while a monitor thread is running. Every replacement goes through
     * stopBufferMonitor first.
     */
    private BufferMonitor bufferMonitor;

    public PlayerEventLogger(ExoPlayer player)
    {
        this.player = player;
    }

    /**
     * Requests the stop, which also posts a final reading, then interrupts the thread to cut its
     * one-second sleep short. It then joins, so the thread has ended before another may start. If
     * the calling thread is interrupted during join, the wait is abandoned and the old thread ends
     * on its own. The field is cleared either way.
     */
    private void stopBufferMonitor()
    {
        if (this.bufferMonitor != null)
        {
            this.bufferMonitor.requestStop();
            this.bufferMonitor.interrupt();
            try
            {
                this.bufferMonitor.join();
            }
            catch (InterruptedException e)
            {
                Log.i(TAG, "Video player buffer monitor interrupted while stopping");
            }
        }
        this.bufferMonitor = null;
    }

    @Override
    public final void onLoadStarted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Log.i(TAG, "Video player load started");
    }

    @Override
    public final void onLoadCompleted(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Log.i(TAG, "Video player load completed");
    }

    @Override
    public final void onLoadCanceled(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData)
    {
        Log.i(TAG, "Video player load canceled");
    }

    @Override
    public final void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException ex, boolean wasCanceled)
    {
        Log.i(TAG, "Video player load error: " + ex.toString());
    }

    @Override
    public final void onIsLoadingChanged(EventTime eventTime, boolean isLoading)
    {
        Log.i(TAG, "Video player loading state changed (isLoading=" + isLoading + ")");
        if (isLoading)
        {
            // Stop first, so a repeated true event cannot leave an earlier monitor running without
            // a reference to it.
            this.stopBufferMonitor();
            this.bufferMonitor = new BufferMonitor(this.player, PlayerEventLogger.TAG);
            this.bufferMonitor.start();
        }
        else
        {
            this.stopBufferMonitor();
        }
    }

    @Override
    public final void onPlayerReleased(EventTime eventTime)
    {
        this.stopBufferMonitor();
    }

    @Override
    public final void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState)
    {
        String log;
        switch (playbackState)
        {
            case Player.STATE_IDLE:
                log = "is idle";
                break;
            case Player.STATE_BUFFERING:
                log = "is buffering";
                break;
            case Player.STATE_READY:
                // A ready player that will not start on its own gets only this line. With
                // playWhenReady true, a second line reports that playback is starting.
                Log.i(TAG, "Video player is ready to start playback");
                if (!playWhenReady)
                {
                    return;
                }
                log = "auto-start enabled, playing video";
                break;
            case Player.STATE_ENDED:
                log = "finished";
                break;
            default:
                log = "is in an unsupported state: " + playbackState;
                break;
        }
        Log.i(TAG, "Video player " + log);
    }
}
