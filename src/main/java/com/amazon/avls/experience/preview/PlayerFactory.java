package com.amazon.avls.experience.preview;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.amazon.avls.experience.player.PlayerEventLogger;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.b.e;
import com.google.android.exoplayer2.c_2;
import com.google.android.exoplayer2.d_2;
import com.google.android.exoplayer2.f_2;
import com.google.android.exoplayer2.h.f;
import com.google.android.exoplayer2.h.i;
import com.google.android.exoplayer2.i_2;
import com.google.android.exoplayer2.j.c;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.k;
import com.google.android.exoplayer2.l.ac;
import com.google.android.exoplayer2.u;
import com.google.android.exoplayer2.w;

/**
 * Utilities around creating a new ExoPlayer instances with the configurations we want
 */
public final class PlayerFactory {
    public static ad createPlayer(final Context context, final PlayerConfig config) {
        if (context == null) {
            return null;
        }

        f_2 renderers = new f_2(context);

        com.google.android.exoplayer2.j.a.c trackFactory = new com.google.android.exoplayer2.j.a.c();
        c trackSelector = new c(trackFactory);

        // Buffer 50s, start playback after 10s, resume after a rebuffer after 15s
        d_2.a loadControlBuilder = new d_2.a();
        com.google.android.exoplayer2.l.b.b(!loadControlBuilder.f);
        d_2.a(10000, 0, "bufferForPlaybackMs", "0");
        d_2.a(15000, 0, "bufferForPlaybackAfterRebufferMs", "0");
        d_2.a(50000, 10000, "minBufferMs", "bufferForPlaybackMs");
        d_2.a(50000, 15000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
        d_2.a(50000, 50000, "maxBufferMs", "minBufferMs");
        loadControlBuilder.a = 50000;
        loadControlBuilder.b_3 = 50000;
        loadControlBuilder.c = 50000;
        loadControlBuilder.d = 10000;
        loadControlBuilder.e = 15000;
        d_2 loadControl = loadControlBuilder.a();

        final k sourceFactory = new k(ac.a(context, "AVLS Sync"));

        final WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);

        // Any supported display mode wider than 1920 pixels counts as a 4k display
        boolean is4k = false;
        if (windowManager != null) {
            for (Display.Mode mode : windowManager.getDefaultDisplay().getSupportedModes()) {
                if (mode.getPhysicalWidth() > 1920) {
                    is4k = true;
                    break;
                }
            }
        }
        Log.d(context.getPackageName(), is4k ? "4k display detected" : "4k display not detected");

        Uri audioUri = is4k ? config.uri4k: config.uri;
        int tunnelingAudioSessionId = is4k ? c_2.a(context) : 0;

        i.a mediaSourceFactory = new i.a(sourceFactory);
        mediaSourceFactory.g = true;
        f audioSource = new i(audioUri, mediaSourceFactory.a, mediaSourceFactory.b, mediaSourceFactory.e,
                mediaSourceFactory.c, mediaSourceFactory.f, mediaSourceFactory.d);

        // Attempt to setup tunneling
        c.c_2 currentParameters = trackSelector.a.get();
        c.d parametersBuilder = new c.d(currentParameters, (byte) 0);
        parametersBuilder.s = tunnelingAudioSessionId;
        c.c_2 parameters = new c.c_2(parametersBuilder.a, parametersBuilder.b, parametersBuilder.c_3,
                parametersBuilder.d, parametersBuilder.e, parametersBuilder.f, parametersBuilder.g,
                parametersBuilder.h, parametersBuilder.i, parametersBuilder.j, parametersBuilder.v,
                parametersBuilder.k, parametersBuilder.l, parametersBuilder.m, parametersBuilder.n,
                parametersBuilder.o, parametersBuilder.w, parametersBuilder.x, parametersBuilder.y,
                parametersBuilder.p, parametersBuilder.q, parametersBuilder.r, parametersBuilder.s,
                parametersBuilder.t, parametersBuilder.u);
        com.google.android.exoplayer2.l.b.a(parameters);
        if (!trackSelector.a.getAndSet(parameters).equals(parameters) && trackSelector.b_3 != null) {
            trackSelector.b_3.b();
        }

        w.a eventListener = new w.a() {
            @Override
            public void a(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 3: // ready
                        if (config.onReady != null) {
                            config.onReady.run();
                        }
                        break;

                    case 4: // ended
                        if (config.onEnded != null) {
                            config.onEnded.run();
                        }
                        break;
                }
            }
        };

        Looper looper = ac.a();

        new com.google.android.exoplayer2.a.a.a_2();
        final ad player =
                i_2.a(
                        context,
                        renderers,
                        trackSelector,
                        loadControl,
                        i_2.a(context),
                        looper);

        player.b(config.muted);
        player.o();
        player.c_3.a(config.volume);

        SurfaceHolder surfaceHolder = config.surfaceView == null ? null:
                config.surfaceView.getHolder();

        player.o();
        player.n();
        player.q = surfaceHolder;

        if (surfaceHolder != null) {
            surfaceHolder.addCallback(player.e);

            Surface surface = surfaceHolder.getSurface();
            if (surface != null && surface.isValid()) {
                player.a(surface, false);
                Rect surfaceRect = surfaceHolder.getSurfaceFrame();
                player.a(surfaceRect.width(), surfaceRect.height());
            } else {
                player.a(null, false);
                player.a(0, 0);
            }
        } else {
            player.a(null, false);
            player.a(0, 0);
        }

        player.o();

        if (player.u != null) {
            player.u.a(player.l);
            player.l.f();
        }

        player.u = audioSource;
        audioSource.a(player.d, player.l);

        e mappedTrackInfo = player.m;
        int rendererIndex = player.l() ? mappedTrackInfo.a() : -1;
        player.a(player.l(), rendererIndex);

        j_2 internalPlayer = player.c_3;
        internalPlayer.i = null;
        internalPlayer.e = audioSource;
        u timeline = internalPlayer.a(true, true, 2);
        internalPlayer.h = true;
        internalPlayer.g++;
        internalPlayer.d.a.a(audioSource).sendToTarget();
        internalPlayer.a(timeline, false, 4, 1, false);

        if (config.trackAnalytics) {
            PlayerEventLogger analytics = new PlayerEventLogger(player);
            player.o();
            player.l.a.add(analytics);
        }

        player.a(eventListener);


        return player;
    }
}
