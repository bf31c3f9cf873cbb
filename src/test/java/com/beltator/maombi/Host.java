package com.beltator.maombi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part for the app under Robolectric, shared by the start and the tests: the feeds
 * server stand-in on the app's port, MediaPlayer's media, and the main looper run until a
 * condition holds.
 */
public class Host {

    /** Starts stubs/feeds/server.py on the port of feeds_server_url, unless a server answers there. */
    public static void startFeedsServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.feeds_server_url)).getPort();
        if (answers(port)) {
            return;
        }
        final Process server = new ProcessBuilder("python3", "stubs/feeds/server.py", String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    static boolean answers(int port) {
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Lets MediaPlayer prepare any source as a second of media; returns the sources it is given. */
    public static List<DataSource> playAnyMedia() {
        final List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return played;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(50);
        }
    }

    /** Launches MainActivity and runs it until the splash has given way to the streams list. */
    public static MainActivity launchToList() throws Exception {
        startFeedsServer();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(() -> activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_DESIGNS) != null);
        return activity;
    }

    /** Taps a row of the list that the screen under the tag shows, and lets the app answer. */
    public static void tap(MainActivity activity, String tag, int row) {
        rows(activity, tag).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list that the screen under the tag shows in ll_container. */
    public static ViewGroup rows(MainActivity activity, String tag) {
        return (ViewGroup) activity.fragMgr.findFragmentByTag(tag).getView().findViewById(R.id.ll_container);
    }

    /** The texts of the TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
