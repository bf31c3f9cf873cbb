/*
 * Walks from the streams list into one stream's items and on to the player, using Host to launch
 * MainActivity against the local feeds server and to click rows in each screen's ll_container. One
 * test checks that back removes the items list and that tapping another stream rebuilds the list
 * with only that stream's items; the other checks which ids the player receives.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentItemsListTest {

    @Test
    public void listsTheTappedStreamsItemsAgainAfterBack() throws Exception {
        MainActivity activity = Host.launchToList();

        Host.tap(activity, MainActivity.ACTIVITY_DESIGNS, 0);
        // Each row gives its title and then its subtitle, so the first stream's three items yield
        // six texts.
        assertEquals(Arrays.asList("Psalm of the day", "A psalm read aloud", "Morning hymn", "Sung by the choir",
                "Blessing", "For the day ahead"), Host.texts(Host.rows(activity, MainActivity.ACTIVITY_ITEM_LIST)));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_LIST));

        Host.tap(activity, MainActivity.ACTIVITY_DESIGNS, 1);
        assertEquals(Arrays.asList("Evening hymn", "Songs at sunset", "Night prayer", "Before sleep"),
                Host.texts(Host.rows(activity, MainActivity.ACTIVITY_ITEM_LIST)));
    }

    @Test
    public void tappingAnItemOpensThePlayerOnIt() throws Exception {
        Host.playAnyMedia();
        MainActivity activity = Host.launchToList();
        Host.tap(activity, MainActivity.ACTIVITY_DESIGNS, 1);
        Host.tap(activity, MainActivity.ACTIVITY_ITEM_LIST, 1);

        FragmentSectionExo player = (FragmentSectionExo) activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_DETAILS);
        // Row 1 of the streams list is stream 2, whose items are 21 and 22, so the player gets
        // stream 2, item 22 and both ids in order.
        assertEquals(2, player.idStream);
        assertEquals(22, player.idItem);
        assertEquals(Arrays.asList("21", "22"), player.arrIdItem);
        assertEquals("Night prayer", player.titleText.getText().toString());
    }
}
