/*
 * Stand-in for ExoPlayer 2.1's ExoPlaybackException: wraps what made MediaPlayer fail.
 */
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
