/*
 * Exercises the app end to end and prints instead of asserting, so it fails only when a step
 * throws or a cast or lookup comes back empty.
 */
package com.beltator.maombi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, with Robolectric as the host: the feeds server stand-in, then MainActivity
 * through the manifest's launcher intent, the splash left to run its course. It prints what the
 * streams list shows, then what a user sees who opens the first stream, plays its first item,
 * goes back and opens the About tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startFeedsServer();
        Host.playAnyMedia();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the manifest and then cast to MainActivity, so the test
        // depends on MainActivity being the launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume.
        final MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Splash: " + Host.texts(activity.fragMgr.findFragmentById(R.id.fl_container).getView()));

        // Waits until the splash has given way to the streams list, which is found by its tag.
        Host.runUntil(() -> activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS) != null);
        Thread.sleep(1000);
        // After other threads get a second, idling the main looper runs what they posted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = Host.rows(activity, MainActivity.ACTIVITY_DESIGNS);
        System.out.println("Streams list:");
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row's first child is expected to hold the picture as its own first child, with
            // a bitmap drawable.
            ImageView picture = (ImageView) ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0);
            int width = ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
            System.out.println("  " + Host.texts(row) + ", picture " + width + " px wide");
        }

        Host.tap(activity, MainActivity.ACTIVITY_DESIGNS, 0);
        System.out.println("First stream's items: " + Host.texts(Host.rows(activity, MainActivity.ACTIVITY_ITEM_LIST)));
        Host.tap(activity, MainActivity.ACTIVITY_ITEM_LIST, 0);
        FragmentSectionExo player = (FragmentSectionExo) activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_DETAILS);
        System.out.println("Player: " + Host.texts(player.llContainer) + ", playing " + player.videoUrl);

        // The first Back removes the player through its tag; the second goes to
        // super.onBackPressed.
        activity.onBackPressed();
        activity.onBackPressed();
        activity.findViewById(R.id.tv_tab_about).performClick();
        // Idling runs the pending fragment transaction before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("About: " + Host.texts(activity.fragMgr.findFragmentById(R.id.fl_container).getView()));
    }
}
