/*
 * Stand-in for ExoPlayer 2.1's LoadControl, which no registry here serves in that version: buffering is left to MediaPlayer.
 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
