/*
 * Stand-in for ExoPlayer 2.1's DefaultDataSourceFactory: MediaPlayer reads local and remote media itself.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter bandwidthMeter, DataSource.Factory baseDataSourceFactory) {
    }
}
