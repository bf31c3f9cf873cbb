/*
 * Stand-in for ExoPlayer 2.1's TrackSelectionArray: the player stand-in reports no tracks.
 */
package com.google.android.exoplayer2.trackselection;

public class TrackSelectionArray {
}
