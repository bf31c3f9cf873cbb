/*
 * Loads seven icon typefaces from the app's asset folder when the activity is created and keeps
 * each one in a protected field that extending activities can apply to their views. The fields
 * stay null until onCreate has run, so they can only be used after super.onCreate returns.
 */
package com.beltator.maombi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FontsActivity extends AppCompatActivity {

    public static char FONT_CODE=0xe600;

    protected Typeface tfCameraSwitch=null;
    protected Typeface tfPullLeft=null;
    protected Typeface tfRupee=null;
    protected Typeface tfWrite=null;
    protected Typeface tfInfo=null;
    protected Typeface tfBell=null;
    protected Typeface tfGears=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each call reads the named font file from assets; createFromAsset throws if the file is
        // missing, which would abort onCreate.
        tfCameraSwitch = Typeface.createFromAsset(getAssets(), "cameraswitch.ttf");
        tfPullLeft = Typeface.createFromAsset(getAssets(), "pullleft.ttf");
        tfRupee = Typeface.createFromAsset(getAssets(), "rupee.ttf");
        tfWrite = Typeface.createFromAsset(getAssets(), "pen.ttf");
        tfInfo = Typeface.createFromAsset(getAssets(), "info.ttf");
        tfBell = Typeface.createFromAsset(getAssets(), "bell.ttf");
        tfGears = Typeface.createFromAsset(getAssets(), "gears.ttf");
    }


}
