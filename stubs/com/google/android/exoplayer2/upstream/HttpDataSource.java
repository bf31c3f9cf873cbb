/*
 * Stand-in for ExoPlayer 2.1's HttpDataSource: MediaPlayer reads the media itself.
 */
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
    }
}
