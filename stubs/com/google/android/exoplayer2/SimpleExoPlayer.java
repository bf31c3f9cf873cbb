/*
 * Stand-in for ExoPlayer 2.1's SimpleExoPlayer, which no registry here serves in that version:
 * playback of the source's URI is handed on to android.media.MediaPlayer, and the listeners hear
 * STATE_BUFFERING while it prepares, STATE_READY once it is prepared, and its errors.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    private final Context context;
    private final CopyOnWriteArraySet<ExoPlayer.EventListener> listeners = new CopyOnWriteArraySet<>();
    private MediaPlayer mediaPlayer;
    private boolean playWhenReady;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    /** Replaces what was playing with the source. */
    public void prepare(MediaSource mediaSource) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(context, ((ExtractorMediaSource) mediaSource).getUri());
            mediaPlayer.prepareAsync();
            notifyState(ExoPlayer.STATE_BUFFERING);
        } catch (Exception e) {
            notifyError(e);
        }
    }

    /**
     * Unlike ExoPlayer, which tells each listener onPlayerStateChanged when this value changes,
     * this only starts or pauses MediaPlayer and tells no listener.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (!prepared) {
            return;
        }
        if (playWhenReady) {
            mediaPlayer.start();
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        setPlayWhenReady(playWhenReady);
        notifyState(ExoPlayer.STATE_READY);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        notifyError(new IOException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    private void notifyState(int state) {
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void notifyError(Exception e) {
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerError(new ExoPlaybackException(e));
        }
    }
}
