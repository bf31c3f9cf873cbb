/*
 * Checks what the streams list shows after launch: one row per stream with items, and pictures
 * that are downloaded when missing and read from storage when present.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FragmentDesignsTest {

    @Test
    public void showsARowForEachStreamWithItems() throws Exception {
        MainActivity activity = Host.launchToList();

        ViewGroup rows = Host.rows(activity, MainActivity.ACTIVITY_DESIGNS);
        assertEquals(3, rows.getChildCount());
        assertEquals(Arrays.asList("Morning Prayer", "A psalm read aloud"), Host.texts(rows.getChildAt(0)));
        assertEquals(Arrays.asList("Evening Worship", "Songs at sunset"), Host.texts(rows.getChildAt(1)));
        assertEquals(Arrays.asList("Sunday Service", "The week's message"), Host.texts(rows.getChildAt(2)));

        // Closing the database and loading again must leave the three rows in place.
        activity.dbC.close();
        ((FragmentDesigns) activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS)).loadFromLocalDB();
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void downloadsAMissingPictureAndUsesAStoredOneWithoutARequest() throws Exception {
        // An 8 by 8 PNG is written as evening.png before launch, so that picture is already in
        // storage.
        File storage = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File stored = new File(storage, "evening.png");
        FileOutputStream out = new FileOutputStream(stored);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] storedBytes = Files.readAllBytes(stored.toPath());

        final MainActivity activity = Host.launchToList();
        final File downloaded = new File(storage, "morning.png");
        // Waits for morning.png to be written and for the view with id 4000 to show a bitmap 64 px
        // wide.
        Host.runUntil(() -> downloaded.length() > 0 && width(activity, 4000) == 64);
        Thread.sleep(500);
        Host.runUntil(() -> true);

        // View 4001 shows the stored 8 px picture, and the file is unchanged byte for byte, so it
        // wasn't downloaded over.
        assertEquals(8, width(activity, 4001));
        assertArrayEquals(storedBytes, Files.readAllBytes(stored.toPath()));
    }

    /**
     * Width of the bitmap shown by the view with the given id; the cast fails if the view doesn't
     * hold a bitmap drawable.
     */
    static int width(MainActivity activity, int id) {
        ImageView iv = (ImageView) activity.findViewById(id);
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }
}
