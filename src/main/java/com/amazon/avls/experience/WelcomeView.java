/*
 * Exposes the welcome screen's widgets through getters, so that a WelcomeStateHandler can fill in
 * text, images, buttons, progress and video without knowing the layout. The player for video is
 * passed in from outside, and getContext gives access to the view's Android context.
 */
package com.amazon.avls.experience;

import android.content.Context;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;

public interface WelcomeView
{
    void setVideoPlayer(ExoPlayer player);

    TextView getTitleView();

    TextView getBodyView();

    TextView getSubtextView();

    ImageView getImageView();

    Button getButton1();

    Button getButton2();

    ProgressBar getProgressBar();

    TextView getRotatingBodyView();

    SurfaceView getVideoSurface();

    /**
     * Both show methods return a boolean whose meaning is set by each implementation.
     */
    boolean showVideoView();

    boolean showTextView();

    Context getContext();
}
