/*
 * Follows a cold start from the splash screen to the streams list. It checks that the splash hides
 * the header and footer, ignores back, starts NotificationService and lasts at least
 * TH_SPLASH_MIN_DURATION, and that the list comes from the stored location.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void splashIgnoresBackLoadsTheUsersLocationThenShowsTheStreamsList() throws Exception {
        Host.startFeedsServer();
        // Country 2's feed holds one stream, "Sunday Service", as ThreadStreamsTest also shows, so
        // the list at the end proves this stored value was used.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("country_id", 2).apply();
        // Taken before the activity is built, so the elapsed time covers the whole splash.
        long start = System.currentTimeMillis();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.fragMgr.findFragmentById(R.id.fl_container) instanceof FragmentSplash);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_footer).getVisibility());
        // Back during the splash neither finishes the activity nor skips to the list.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertNull(activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS));
        assertEquals(NotificationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        Host.runUntil(() -> activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS) != null);
        assertTrue(System.currentTimeMillis() - start >= MainActivity.TH_SPLASH_MIN_DURATION);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_header).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_footer).getVisibility());
        assertTrue(activity.app.ENABLE_BACK);
        // The one stream gives its title and then its subtitle.
        assertEquals(Arrays.asList("Sunday Service", "The week's message"), Host.texts(Host.rows(activity, MainActivity.ACTIVITY_DESIGNS)));
    }
}
