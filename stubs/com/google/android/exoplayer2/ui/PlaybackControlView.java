/*
 * Stand-in for ExoPlayer 2.1's PlaybackControlView: only the listener that SimpleExoPlayerView tells when its controls show.
 */
package com.google.android.exoplayer2.ui;

public class PlaybackControlView {

    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }
}
