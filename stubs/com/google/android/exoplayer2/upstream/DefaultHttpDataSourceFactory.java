/*
 * Stand-in for ExoPlayer 2.1's DefaultHttpDataSourceFactory: MediaPlayer reads remote media itself.
 */
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter bandwidthMeter) {
    }
}
