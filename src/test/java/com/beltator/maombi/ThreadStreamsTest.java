/*
 * Runs ThreadStreams against the local feeds server for a country, state and city, then reads what
 * it wrote through DBController. The tests check which streams, items, pictures and attachments
 * one run stores, and that a second run replaces the feed records but keeps a video record. They
 * also check that an unreachable server leaves earlier records alone and how DBController matches
 * column values.
 */
package com.beltator.maombi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ThreadStreamsTest {

    DBController dbC;

    @Before
    public void setUp() throws Exception {
        Host.startFeedsServer();
        // SERVER_URL is static and one test points it at an unreachable port, so it is set again
        // before each test.
        MainActivity.SERVER_URL = RuntimeEnvironment.getApplication().getString(R.string.feeds_server_url);
        dbC = new DBController(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads the arguments as key, value pairs; an odd count throws on the last key.
     */
    HashMap<String,String> map(String... pairs) {
        HashMap<String,String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    ArrayList<HashMap<String,String>> records(String... pairs) {
        // With no pairs every record matches, which the last test relies on.
        return dbC.retrieveRecords(map(pairs));
    }

    void load(int country, int state, int city) throws InterruptedException {
        ThreadStreams thread = new ThreadStreams(country, state, city, dbC);
        thread.start();
        // Waits at most 10 s; the state check turns a hung thread into a failure instead of a
        // blocked test.
        thread.join(10000);
        assertEquals(Thread.State.TERMINATED, thread.getState());
    }

    @Test
    public void storesTheLocationsStreamsWithTheirItemsPicturesAndAttachments() throws Exception {
        load(1, 1, 1);

        ArrayList<HashMap<String,String>> streams = records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_STREAM);
        assertEquals(2, streams.size());
        assertEquals("Morning Prayer", streams.get(0).get(MainActivity.DB_COL_NAME));
        assertEquals("3", streams.get(1).get(MainActivity.DB_COL_SRV_ID));

        ArrayList<HashMap<String,String>> items = records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ITEM,
                MainActivity.DB_COL_FOREIGN_KEY, streams.get(0).get(MainActivity.DB_COL_ID));
        assertEquals(3, items.size());
        HashMap<String,String> item = items.get(0);
        assertEquals("11", item.get(MainActivity.DB_COL_SRV_ID));
        assertEquals("Psalm of the day", item.get(MainActivity.DB_COL_TITLE));
        assertEquals("A psalm read aloud", item.get(MainActivity.DB_COL_SUB));
        assertEquals("1765872000000", item.get(MainActivity.DB_COL_TIMESTAMP));
        // The second item's content reads back as an empty string, not null.
        assertEquals("", items.get(1).get(MainActivity.DB_COL_CONTENT));

        String _idItem = item.get(MainActivity.DB_COL_ID);
        // The picture keeps only the file name, while the attachment's URL is the full server URL.
        assertEquals("morning.png", records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_PICTURE,
                MainActivity.DB_COL_FOREIGN_KEY, _idItem).get(0).get(MainActivity.DB_COL_PATH_PROC));
        HashMap<String,String> attachment = records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ATTACHMENT,
                MainActivity.DB_COL_FOREIGN_KEY, _idItem).get(0);
        assertEquals(MainActivity.SERVER_URL + "/uploads/prayer.mp3", attachment.get(MainActivity.DB_COL_URL));
        assertEquals("Listen", attachment.get(MainActivity.DB_COL_CAPTION));

        // Three items in all means the second stream stored none, and Sunday Service, country 2's
        // stream, is not stored for this location.
        assertEquals(3, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ITEM).size());
        assertTrue(records(MainActivity.DB_COL_NAME, "Evening Worship").isEmpty());
        assertTrue(records(MainActivity.DB_COL_NAME, "Sunday Service").isEmpty());
    }

    @Test
    public void aSecondRunReplacesTheFeedsAndKeepsDownloads() throws Exception {
        // The video record inserted first is not a feed record. After two runs each feed type has
        // exactly one record, so the second run replaced the records instead of adding to them,
        // and the video record survived both runs.
        dbC.insertRecord(map(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_VIDEO, MainActivity.DB_COL_EXTRA_1, "100"));
        load(2, 0, 0);
        load(2, 0, 0);

        assertEquals(1, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_STREAM).size());
        assertEquals(1, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ITEM).size());
        assertEquals(1, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_PICTURE).size());
        assertEquals(1, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ATTACHMENT).size());
        assertEquals(1, records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_VIDEO).size());
    }

    @Test
    public void anUnreachableServerLeavesTheRecordsAsTheyWere() throws Exception {
        load(2, 0, 0);
        // Port 1 refuses the connection, so the second run fails, yet load still requires the
        // thread to end.
        MainActivity.SERVER_URL = "http://localhost:1";
        load(1, 0, 0);

        ArrayList<HashMap<String,String>> streams = records(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_STREAM);
        assertEquals(1, streams.size());
        assertEquals("Sunday Service", streams.get(0).get(MainActivity.DB_COL_NAME));
    }

    @Test
    public void recordsMatchOnlyWhenEveryGivenColumnEqualsItsValue() {
        dbC.insertRecord(map(MainActivity.DB_COL_TYPE, "item", MainActivity.DB_COL_FOREIGN_KEY, "1", MainActivity.DB_COL_TITLE, "a"));
        dbC.insertRecord(map(MainActivity.DB_COL_TYPE, "item", MainActivity.DB_COL_FOREIGN_KEY, "2", MainActivity.DB_COL_TITLE, "b"));
        dbC.insertRecord(map(MainActivity.DB_COL_TYPE, "picture", MainActivity.DB_COL_FOREIGN_KEY, "1", MainActivity.DB_COL_TITLE, "c"));

        ArrayList<HashMap<String,String>> found = records(MainActivity.DB_COL_TYPE, "item", MainActivity.DB_COL_FOREIGN_KEY, "1");
        assertEquals(1, found.size());
        assertEquals("a", found.get(0).get(MainActivity.DB_COL_TITLE));
        // Foreign key 1 matches item "a" and picture "c"; retrieveId gives the id of "a", the one
        // inserted first.
        assertEquals(found.get(0).get(MainActivity.DB_COL_ID), dbC.retrieveId(map(MainActivity.DB_COL_FOREIGN_KEY, "1")));
        assertNull(dbC.retrieveId(map(MainActivity.DB_COL_TYPE, "item", MainActivity.DB_COL_FOREIGN_KEY, "3")));

        dbC.deleteRecord(map(MainActivity.DB_COL_TYPE, "item", MainActivity.DB_COL_FOREIGN_KEY, "2"));
        // Only the record matching both the type and foreign key 2 is removed, leaving two of the
        // three.
        assertEquals(2, records().size());
    }
}
