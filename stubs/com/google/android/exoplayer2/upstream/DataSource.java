/*
 * Stand-in for ExoPlayer 2.1's DataSource: MediaPlayer reads the media itself.
 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
