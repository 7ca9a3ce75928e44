/*
 * Plays a looping video full screen on a surface view, with the player built by PlayerFactory from
 * a fixed config, and gives a seek bar fragment from the layout the first chance at key events.
 * The player is created and released in matched pairs chosen by API level: onStart and onStop
 * above API 23, onResume and onPause at 23 and below.
 */
package com.amazon.avls.experience;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.avls.experience.preview.PlayerConfig;
import com.amazon.avls.experience.preview.PlayerFactory;
import com.amazon.avls.experience.util.LogUtils;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.Util;

public class SyncActivity extends AppCompatActivity {
  private static final String TAG = LogUtils.tagFor(SyncActivity.class);

  private SurfaceView surfaceView;
  private ExoPlayer player;
  private Fragment seekBarFragment;

  /**
   * The null check makes this idempotent: on API 30, onStart creates the player and the following
   * onResume sees it non-null and skips.
   */
  private void initializePlayer() {
    if (player == null) {
      PlayerConfig config = new PlayerConfig();
      config.repeatMode = Player.REPEAT_MODE_ALL;
      config.playWhenReady = true;
      config.surfaceView = surfaceView;
      config.uri = Uri.parse("https://videos.example/1080p.mp4");
      config.uri4k = Uri.parse("https://videos.example/4k.mp4");
      config.trackAnalytics = true;
      player = PlayerFactory.createPlayer(this, config);
    }
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
      // Clearing the field lets a later initializePlayer build a fresh player.
      player = null;
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The fragment consumes a key only by returning true; if it is null, is not a KeyEventHandler,
    // or declines, the event gets the default dispatch.
    if (seekBarFragment instanceof KeyEventHandler) {
      if (((KeyEventHandler) seekBarFragment).onKeyEvent(event)) {
        return true;
      }
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_sync);

      surfaceView = findViewById(R.id.surfaceView);

      FragmentManager fragmentManager = getSupportFragmentManager();
      if (fragmentManager != null) {
        seekBarFragment = fragmentManager.findFragmentById(R.id.sync_seekbar_fragment);
      }

      // The catch below only logs a missing fragment, so seekBarFragment stays null and key events
      // skip it.
      if (seekBarFragment == null) {
        throw new InstantiationException(
            "Sync adjustment slider UI was not found in view hierarchy.");
      }
    } catch (InstantiationException e) {
      Log.d(TAG, e.getMessage());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Above API 23 the player survives pause and is released in onStop, so it keeps playing while
    // the activity is paused but still visible.
    if (Util.SDK_INT <= 23) {
      releasePlayer();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    surfaceView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    // On API 24+ this only rebuilds a player that is missing; at 23 and below it always runs,
    // because onPause released the player.
    if ((Util.SDK_INT <= 23 || player == null)) {
      initializePlayer();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (Util.SDK_INT > 23) {
      initializePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      releasePlayer();
    }
  }
}
