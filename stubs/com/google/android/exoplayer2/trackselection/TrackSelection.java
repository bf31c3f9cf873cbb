/*
 * Stand-in for ExoPlayer 2.1's TrackSelection: MediaPlayer picks the tracks itself.
 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
