/*
 * Stand-in for ExoPlayer 2.1's Timeline: the player stand-in reports none.
 */
package com.google.android.exoplayer2;

public class Timeline {
}
