/*
 * Stand-in for ExoPlayer 2.1's ExtractorsFactory: MediaPlayer finds the container format itself.
 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
