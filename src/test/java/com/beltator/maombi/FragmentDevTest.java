/*
 * Checks that tapping the about tab puts FragmentDev in the main container, shows version "1.0"
 * and removes the stored login keys "email" and "token". Both keys are written just before the
 * tap, so their absence afterwards can only come from opening the tab.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentDevTest {

    @Test
    public void theAboutTabShowsTheVersionAndClearsTheStoredLogin() throws Exception {
        MainActivity activity = Host.launchToList();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("email", "a@b.c").putString("token", "t").apply();

        activity.findViewById(R.id.tv_tab_about).performClick();
        // Runs whatever the click left queued on the main looper before the views and preferences
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.fragMgr.findFragmentById(R.id.fl_container) instanceof FragmentDev);
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertFalse(prefs.contains("email"));
        assertFalse(prefs.contains("token"));
    }
}
