/*
 * Shows one picture full-screen: the file path from the intent is decoded at a sample size suited
 * to the display and set as the only view.
 */
package com.beltator.maombi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Shows the image file whose path comes in IMAGE_INTENT_KEY, fitted to the screen.
 */
public class ZoomImageActivity extends AppCompatActivity {

    public static final String IMAGE_INTENT_KEY="image_path";
    public static final String IMAGE_INTENT_TRYOUT="image_tryout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImageView iv = new ImageView(this);
        // An unreadable file decodes to null, which leaves the ImageView empty.
        iv.setImageBitmap(new ImageProcessingFunctions().decodeSampledBitmapFromFile(getIntent().getStringExtra(IMAGE_INTENT_KEY), metrics.widthPixels, metrics.heightPixels));
        setContentView(iv);
    }
}
