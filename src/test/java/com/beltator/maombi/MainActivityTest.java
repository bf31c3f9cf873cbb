package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashIgnoresBackThenGivesWayToTheStreamsList() throws Exception {
        Host.startFeedsServer();
        long start = System.currentTimeMillis();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.fragMgr.findFragmentById(R.id.fl_container) instanceof FragmentSplash);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS));

        Host.runUntil(() -> activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS) != null);
        assertTrue(System.currentTimeMillis() - start >= MainActivity.TH_SPLASH_MIN_DURATION);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_footer).getVisibility());
        assertTrue(activity.app.ENABLE_BACK);
    }
}
