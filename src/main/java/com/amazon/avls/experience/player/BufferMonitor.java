/*
 * Background thread that posts a log of the player's buffered percentage to the main thread about
 * once a second until it is stopped. The loop thread only sleeps and posts, and the player is read
 * inside the posted task on the main looper. requestStop posts one last reading and sets a
 * volatile flag that the loop checks before each post. An interrupt ends the loop at once.
 */
package com.amazon.avls.experience.player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.util.Util;

/**
 * This thread class monitors and logs the player's buffered percentage every second.
 */
public class BufferMonitor extends Thread
{
    private volatile boolean stopRequested = false;
    private final Handler handler;
    private final ExoPlayer player;
    private final String tag;

    public BufferMonitor(ExoPlayer player, String tag)
    {
        super();
        this.setName(BufferMonitor.class.getSimpleName());
        this.handler = new Handler(Looper.getMainLooper());
        this.player = player;
        this.tag = tag;
    }

    private void postUpdate()
    {
        // Player reads go through the main-thread handler, because ExoPlayer's getters are meant
        // to be called from the thread the player is used on.
        this.handler.post(this::logBufferedPercent);
    }

    private void logBufferedPercent()
    {
        long bufferedPosition = this.player.getBufferedPosition();
        long duration = this.player.getDuration();

        int percent;
        // Example: 3000 ms buffered of 12000 ms gives 3000 * 100 / 12000 = 25. An unknown time
        // gives 0, a zero duration gives 100, and the result is clamped to 0..100.
        if (bufferedPosition == C.TIME_UNSET || duration == C.TIME_UNSET)
        {
            percent = 0;
        }
        else if (duration == 0)
        {
            percent = 100;
        }
        else
        {
            percent = Util.constrainValue((int) (bufferedPosition * 100 / duration), 0, 100);
        }

        Log.i(this.tag, "Video player buffered " + percent + "%");
    }

    public final void requestStop()
    {
        Log.i(this.tag, "Video player buffer monitor is stopping");
        this.postUpdate();
        this.stopRequested = true;
    }

    public void run()
    {
        Log.i(this.tag, "Video player buffer monitor started");
        while (!this.stopRequested)
        {
            this.postUpdate();

            try
            {
                sleep(1000);
            }
            catch (InterruptedException e)
            {
                Log.i(this.tag, "Video player buffer monitor interrupted: " + e.getMessage());
                break;
            }
        }
        Log.i(this.tag, "Video player buffer monitor stopped");
    }
}
