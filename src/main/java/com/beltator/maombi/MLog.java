/*
 * Writes debug messages to the Android log under the tag maombi.
 */
package com.beltator.maombi;

import android.util.Log;

public class MLog {

    public static void log(String message) {
        Log.d("maombi", message);
    }
}
