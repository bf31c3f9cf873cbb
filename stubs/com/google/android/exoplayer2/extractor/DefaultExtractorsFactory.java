/*
 * Stand-in for ExoPlayer 2.1's DefaultExtractorsFactory: MediaPlayer finds the container format itself.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
