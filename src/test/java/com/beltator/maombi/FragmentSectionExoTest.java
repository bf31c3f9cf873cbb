/*
 * Drives FragmentSectionExo, the item player, through the screens a user taps: the streams list,
 * the items list and the player. Nothing really plays: Host.playAnyMedia records each source that
 * MediaPlayer is given, and the last one counts as what is playing. The tests open items with open
 * and return to the streams list with two backs on one activity. They check the chosen source, the
 * title, layout sizes, the header and sync flags, the previous/next limits, fullscreen, closing,
 * the interstitial ad and ZoomImageActivity's image.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FragmentSectionExoTest {

    List<DataSource> played;
    MainActivity activity;

    @Before
    public void setUp() {
        played = Host.playAnyMedia();
        // INTERSTITIAL_CLICKS is static, so it is reset before each test; otherwise a count left
        // by an earlier test would decide when the ad shows.
        MainActivity.INTERSTITIAL_CLICKS = 0;
    }

    /**
     * Launches the activity only on the first call, so each later call must start from the streams
     * list. Returns null if the taps opened no player.
     */
    FragmentSectionExo open(int stream, int item) throws Exception {
        if (activity == null) {
            activity = Host.launchToList();
        }
        Host.tap(activity, MainActivity.ACTIVITY_DESIGNS, stream);
        Host.tap(activity, MainActivity.ACTIVITY_ITEM_LIST, item);
        return (FragmentSectionExo) activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_DETAILS);
    }

    void assertPlaying(String url) {
        // The expected DataSource is built from the same context and URI, so it equals the last
        // one MediaPlayer received only if the player chose that URL.
        assertEquals(DataSource.toDataSource(activity, Uri.parse(url)), played.get(played.size() - 1));
    }

    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Columns of a video record whose EXTRA_2 and EXTRA_3 are "1" and the item id, the two numbers
     * in the local file name 1_11_audio.mp3 used below.
     */
    HashMap<String,String> download(String idItem) {
        HashMap<String,String> map = new HashMap<>();
        map.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_VIDEO);
        map.put(MainActivity.DB_COL_EXTRA_2, "1");
        map.put(MainActivity.DB_COL_EXTRA_3, idItem);
        map.put(MainActivity.DB_COL_EXTRA_4, "0");
        return map;
    }

    @Test
    public void opensAnItemAndPlaysItsAttachment() throws Exception {
        FragmentSectionExo player = open(0, 0);

        assertPlaying(MainActivity.UPLOADS + "/prayer.mp3");
        assertEquals("Psalm of the day", player.titleText.getText().toString());
        assertEquals(View.GONE, player.progLoader.getVisibility());
        // An audio attachment keeps the player area at 60 dp; a video takes the player view's
        // height, as the previous/next test checks.
        assertEquals(activity.dpToPixels(60), player.rlPlayerViewContainer.getLayoutParams().height);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_header).getVisibility());
        assertFalse(activity.app.ENABLE_SYNC);
    }

    @Test
    public void downloadRecordsChooseLocalOrStreamedPlayback() throws Exception {
        DBController dbC = new DBController(RuntimeEnvironment.getApplication());
        // Items 11 and 13 get a record with EXTRA_1 "100", but only item 11 gets a file; item 12's
        // record holds "null".
        for (String idItem : new String[]{"11", "13"}) {
            HashMap<String,String> record = download(idItem);
            record.put(MainActivity.DB_COL_EXTRA_1, "100");
            dbC.insertRecord(record);
        }
        HashMap<String,String> unknown = download("12");
        unknown.put(MainActivity.DB_COL_EXTRA_1, "null");
        dbC.insertRecord(unknown);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "1_11_audio.mp3");
        Files.copy(new File("stubs/feeds/uploads/prayer.mp3").toPath(), file.toPath());

        open(0, 0);
        assertPlaying("file://" + file.getAbsolutePath());
        assertEquals(1, dbC.retrieveRecords(download("11")).size());
        // Two backs undo the player and then the items list, so the next open starts again from
        // the streams list.
        back();
        back();

        open(0, 2);
        assertPlaying(MainActivity.UPLOADS + "/prayer.mp3");
        // Without its file, opening item 13 deletes its record and streams the attachment from the
        // server instead.
        assertTrue(dbC.retrieveRecords(download("13")).isEmpty());
        back();
        back();

        open(0, 1);
        assertPlaying(MainActivity.UPLOADS + "/prayer.mp4");
    }

    @Test
    public void previousAndNextStepThroughTheStreamsItems() throws Exception {
        FragmentSectionExo player = open(0, 0);

        // Previous on the first item and next on the last do not wrap: 11 stays 11, and two nexts
        // from 12 stop at 13.
        click(player.butPrev);
        assertEquals(11, player.idItem);
        click(player.butNext);
        assertEquals(12, player.idItem);
        assertEquals("Morning hymn", player.titleText.getText().toString());
        assertPlaying(MainActivity.UPLOADS + "/prayer.mp4");
        assertEquals(player.v.findViewById(R.id.simpleexoplayerview).getLayoutParams().height,
                player.rlPlayerViewContainer.getLayoutParams().height);
        click(player.butNext);
        click(player.butNext);
        assertEquals(13, player.idItem);
        click(player.butPrev);
        assertEquals("Morning hymn", player.titleText.getText().toString());
    }

    @Test
    public void fullscreenShowsTheRelatedItemsAndSwitchesBack() throws Exception {
        FragmentSectionExo player = open(0, 1);

        click(player.butFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // In landscape the parent takes the screen height as its width, and the related list shows
        // the stream's other two items by title only.
        assertEquals(MainActivity.SCREEN_HEIGHT, player.rlParent.getLayoutParams().width);
        assertEquals(View.VISIBLE, player.llRelatedParent.getVisibility());
        assertEquals(Arrays.asList("Psalm of the day", "Blessing"), Host.texts(player.llRelatedContainerInside));

        click(player.butFullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(MainActivity.SCREEN_WIDTH, player.rlParent.getLayoutParams().width);
        assertEquals(View.GONE, player.llRelatedParent.getVisibility());

        click(player.butFullscreen);
        // Row 1 of the related list is item 13, since item 12 itself is left out of the list.
        click(player.llRelatedContainerInside.getChildAt(1));
        assertEquals(13, player.idItem);
        assertEquals("Blessing", player.titleText.getText().toString());
    }

    @Test
    public void theTitleRowsCloseRemovesThePlayer() throws Exception {
        FragmentSectionExo player = open(0, 0);
        ViewGroup titleRow = (ViewGroup) player.titleText.getParent();

        // The title row's second child closes the player, which undoes what opening did to the
        // header and the sync flag.
        click(titleRow.getChildAt(1));
        assertNull(activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_DETAILS));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_header).getVisibility());
        assertTrue(activity.app.ENABLE_SYNC);
    }

    @Test
    public void theSixthOpenShowsALoadedAd() throws Exception {
        // Each pass opens an item and backs out: five opens show no dialog, and the sixth shows
        // the loaded ad and sets AD_INTER_CLICKED.
        for (int i = 0; i < 5; i++) {
            open(0, 0);
            back();
            back();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        open(0, 0);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(activity.app.AD_INTER_CLICKED);
    }

    @Test
    public void zoomShowsTheImageFileItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class);
        intent.putExtra(ZoomImageActivity.IMAGE_INTENT_KEY, new File("stubs/feeds/uploads/morning.png").getAbsolutePath());
        ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();

        ImageView iv = (ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        // 64 is the width of the image file at that path, so the view shows the decoded file.
        assertEquals(64, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
    }
}
