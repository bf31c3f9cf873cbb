/*
 * Stand-in for ExoPlayer 2.1's TrackGroupArray: the player stand-in reports no tracks.
 */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
