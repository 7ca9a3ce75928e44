/*
 * Base screen for a welcome flow that implements WelcomeView so state handlers can drive it.
 * onCreate looks up the content and video views, the getters expose them to handlers, and
 * showVideoView and showTextView switch which container is visible. The active handler is found by
 * looking up the current state in stateHandlers, and the video controls act only when that handler
 * is a PreviewVideoState and a player exists. The activity holds at most one player at a time, and
 * keeps the screen awake from onResume until onPause.
 */
package com.amazon.avls.experience;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.avls.experience.util.LogUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.util.HashMap;

@SuppressLint("Registered") // Abstract base activity, not registered in the manifest.
public abstract class WelcomeActivityBase extends AppCompatActivity implements WelcomeView
{
    private final static String TAG = LogUtils.tagFor(WelcomeActivityBase.class);

    private PowerManager.WakeLock wakeLock;

    // views
    protected View contentContainer;
    protected TextView titleView;
    protected TextView bodyView;
    protected TextView subtextView;
    protected ImageView imageView;
    protected Button button1;
    protected Button button2;
    protected ProgressBar progressBar;
    protected TextView rotatingBodyView;

    protected View videoContainer;
    protected SurfaceView videoSurface;
    protected View skipSection;

    // state tracking
    protected WelcomeState state;
    /**
     * Maps each state to the handler that renders it; getCurrentHandler reads it with the current
     * state as key.
     */
    protected final HashMap<WelcomeState, WelcomeStateHandler> stateHandlers;

    // Video player
    protected ExoPlayer player;

    WelcomeActivityBase()
    {
        this.stateHandlers = new HashMap<>();
    }

    /**
     * Adds an extra naming the title and body view ids, joined by a space, as the views that
     * describe the button, and copies the button's enabled flag into the node so it matches the
     * view.
     */
    private View.AccessibilityDelegate createAccessibilityDelegate()
    {
        return new View.AccessibilityDelegate()
        {
            @Override
            public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo info)
            {
                super.onInitializeAccessibilityNodeInfo(view, info);
                // Ids of the views that describe this node
                info.getExtras().putString("com.amazon.accessibility.describedBy", R.id.welcome_title + " " + R.id.welcome_body);
                info.setEnabled(view.isEnabled());
            }
        };
    }

    @Override
    public final void setVideoPlayer(ExoPlayer player)
    {
        // Release before assigning: releasePlayer clears this.player, so calling it after the
        // assignment would release the new player instead of the old one.
        if (this.player != null)
        {
            this.releasePlayer();
        }
        this.player = player;
    }

    @Override
    public final TextView getTitleView()
    {
        return this.titleView;
    }

    @Override
    public final TextView getBodyView()
    {
        return this.bodyView;
    }

    @Override
    public final TextView getSubtextView()
    {
        return this.subtextView;
    }

    @Override
    public final ImageView getImageView()
    {
        return this.imageView;
    }

    @Override
    public final Button getButton1()
    {
        return this.button1;
    }

    @Override
    public final Button getButton2()
    {
        return this.button2;
    }

    @Override
    public final ProgressBar getProgressBar()
    {
        return this.progressBar;
    }

    @Override
    public final TextView getRotatingBodyView()
    {
        return this.rotatingBodyView;
    }

    @Override
    public final SurfaceView getVideoSurface()
    {
        return this.videoSurface;
    }

    @Override
    public void onBackPressed()
    {
        Log.d(TAG, "back button pressed");
        // do nothing - disable back on the screen
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing and
        // return null.
        this.setContentView(R.layout.activity_welcome);

        // Get the view objects
        this.contentContainer = this.findViewById(R.id.welcome_content_container);
        this.titleView = this.findViewById(R.id.welcome_title);
        this.bodyView = this.findViewById(R.id.welcome_body);
        this.subtextView = this.findViewById(R.id.welcome_subtext);
        this.imageView = this.findViewById(R.id.welcome_image);
        this.button1 = this.findViewById(R.id.welcome_button1);
        this.button2 = this.findViewById(R.id.welcome_button2);
        this.progressBar = this.findViewById(R.id.welcome_progress_bar);
        this.rotatingBodyView = this.findViewById(R.id.rotating_body);
        this.videoContainer = this.findViewById(R.id.welcome_video_container);
        this.videoSurface = this.findViewById(R.id.welcome_video_surfaceview);
        this.skipSection = this.findViewById(R.id.welcome_experience_skip_section);

        // Give both buttons their own accessibility delegate.
        this.button1.setAccessibilityDelegate(this.createAccessibilityDelegate());
        this.button2.setAccessibilityDelegate(this.createAccessibilityDelegate());
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // The lock is released only while held. A lock whose timeout has already run out is not
        // held, so the field stays set until the next onResume replaces it.
        if (this.wakeLock != null && this.wakeLock.isHeld())
        {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Request that the device keeps the screen active while in this activity.
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        this.wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, WelcomeActivityBase.TAG);
        // The timeout is in milliseconds, 10 * 60 * 1000 = 600000. It bounds how long the screen
        // stays on if onPause never releases the lock.
        this.wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
    }


    @Override
    public final boolean showVideoView()
    {
        // Both containers must exist. If either is null, no visibility changes and false tells the
        // caller, such as PreviewVideoState, to give up.
        if (this.videoContainer != null && this.contentContainer != null)
        {
            this.videoContainer.setVisibility(View.VISIBLE);
            this.contentContainer.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public final boolean showTextView()
    {
        // Mirror of showVideoView. WelcomeContentState logs a false result here but still goes on
        // to fill in the views.
        if (this.videoContainer != null && this.contentContainer != null)
        {
            this.videoContainer.setVisibility(View.GONE);
            this.contentContainer.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public final Context getContext()
    {
        // The activity itself is the context handed to handlers, for example when
        // PreviewVideoState creates the player.
        return this;
    }

    /**
     * Launches the home screen in a new task and then finishes this activity. finish runs even
     * when no home activity is found, so the screen closes either way.
     */
    protected final void goHome()
    {
        try {
            // Attempt to launch the home screen
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(homeIntent);
        }
        catch (ActivityNotFoundException t)
        {
            Log.e(TAG, "Unable to start home activity: " + t.getMessage());
        }
        finish();
    }

    /**
     * Returns null when no state is set or the state has no handler. Callers test with instanceof,
     * which is false for null, so they need no separate null check.
     */
    protected final WelcomeStateHandler getCurrentHandler()
    {
        WelcomeStateHandler handler = null;
        if (this.stateHandlers != null && this.state != null)
        {
            handler = this.stateHandlers.get(this.state);
        }
        return handler;
    }

    protected final boolean isPreviewVideoState()
    {
        return (this.getCurrentHandler() instanceof PreviewVideoState);
    }

    protected final void restartVideo()
    {
        WelcomeStateHandler currentHandler = this.getCurrentHandler();
        if ((currentHandler instanceof PreviewVideoState) && this.player != null)
        {
            int playerState = this.player.getPlaybackState();
            // idle or ready
            if (playerState == Player.STATE_IDLE || playerState == Player.STATE_READY)
            {
                Log.d(TAG, "restart video from beginning");
                // Seeks to position 0 of the current item rather than of item 0, so whatever item
                // is playing starts over.
                this.player.seekTo(this.player.getCurrentMediaItemIndex(), 0L);
                this.player.setPlayWhenReady(true);
            }
        }
    }

    protected final void togglePlayPause()
    {
        WelcomeStateHandler currentHandler = this.getCurrentHandler();
        if ((currentHandler instanceof PreviewVideoState) && this.player != null)
        {
            // Flipping playWhenReady pauses or resumes playback without moving the playback
            // position.
            this.player.setPlayWhenReady(!this.player.getPlayWhenReady());
        }
    }

    protected final void releasePlayer()
    {
        if (this.player != null)
        {
            // Stop comes before release. The field is then cleared so that restartVideo,
            // togglePlayPause and setVideoPlayer see no player afterwards.
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }
}
