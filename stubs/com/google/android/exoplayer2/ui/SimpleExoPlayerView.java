/*
 * Stand-in for ExoPlayer 2.1's SimpleExoPlayerView: a plain FrameLayout that keeps the player and,
 * when touched, tells the controller visibility listener that the controls show.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener visibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** How long the controls stay after a touch: 5 s, ExoPlayer's default. */
    public int getControllerShowTimeoutMs() {
        return 5000;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && visibilityListener != null) {
            visibilityListener.onVisibilityChange(View.VISIBLE);
        }
        return true;
    }
}
