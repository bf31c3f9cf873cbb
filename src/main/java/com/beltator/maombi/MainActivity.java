/*
 * Hosts every screen in one container and holds the state they share. onCreate records the screen
 * size, storage path and server URL, loads the fonts, opens the database and wires the two footer
 * tabs before it shows the splash; these statics stay unset until it has run. Fragments reach the
 * database, the fragment manager and the flags through this activity. retrieveVideoUrl walks the
 * record tree from stream to item to attachment to find what the player streams. Back goes through
 * onBackPressed, so the player, which is kept off the back stack, closes first.
 */
package com.beltator.maombi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.HashMap;

/**
 * The only activity: a header, the fragment container and a footer. It opens on the splash
 * screen and holds what the screens share: the database columns, sizes, fonts and helpers.
 */
public class MainActivity extends FontsActivity {

    //Local Database Columns And Record Types
    public static final String DB_COL_ID="_id";
    public static final String DB_COL_TYPE="type";
    public static final String DB_COL_SRV_ID="srv_id";
    public static final String DB_COL_FOREIGN_KEY="foreign_key";
    public static final String DB_COL_NAME="name";
    public static final String DB_COL_TITLE="title";
    public static final String DB_COL_SUB="sub";
    public static final String DB_COL_CONTENT="content";
    public static final String DB_COL_TIMESTAMP="timestamp";
    public static final String DB_COL_URL="url";
    public static final String DB_COL_CAPTION="caption";
    public static final String DB_COL_PATH_PROC="path_proc";
    public static final String DB_COL_EXTRA_1="extra_1";
    public static final String DB_COL_EXTRA_2="extra_2";
    public static final String DB_COL_EXTRA_3="extra_3";
    public static final String DB_COL_EXTRA_4="extra_4";
    public static final String DB_COL_EXTRA_5="extra_5";
    public static final String DB_COL_EXTRA_6="extra_6";
    public static final String DB_COL_EXTRA_7="extra_7";
    public static final String DB_COL_EXTRA_10="extra_10";
    /**
     * Records form a tree through foreign_key: items hold their stream's local _id, and pictures
     * and attachments hold their item's local _id.
     */
    public static final String DB_RECORD_TYPE_STREAM="stream";
    public static final String DB_RECORD_TYPE_ITEM="item";
    public static final String DB_RECORD_TYPE_PICTURE="picture";
    public static final String DB_RECORD_TYPE_ATTACHMENT="attachment";
    public static final String DB_RECORD_TYPE_VIDEO="video";

    //Fragment Tags
    public static final String ACTIVITY_DESIGNS="designs";
    public static final String ACTIVITY_ITEM_LIST="item_list";
    /**
     * Tag of the player fragment; onBackPressed looks the player up by this name.
     */
    public static final String ACTIVITY_ITEM_DETAILS="item_details";

    //Splash: Polled Every Half Second And Shown For At Least 3 s
    public static final int TH_CHECKER_DURATION=500;
    public static final int TH_SPLASH_MIN_DURATION=3000;
    /**
     * The name that a finished thread's state reports, for comparing states as text.
     */
    public static final String TH_STATE_TERM=Thread.State.TERMINATED.name();
    public static final int LOADING_PIC_COUNT=1;
    public static final int NUM_INIT_SCREENS=0;

    //An Interstitial Ad Every Fifth Open Of The Player
    public static final int INTERSTITIAL_FREQ=5;
    public static int INTERSTITIAL_CLICKS=0;

    /**
     * Pixel size of the display, set in each onCreate and zero before the first one.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Used as padding in pixels, while the text sizes below are in sp.
     */
    public static final int SPACING=20;
    public static final int TEXT_SIZE_TITLE=14;
    public static final int TEXT_SIZE_TILE=12;
    public static final int IMG_TH_MAX_SIZE=300;
    public static final int BODY_BOTTOM_MARGIN_DP=48;
    public static final char FONT_CHAR_CLOSE='X';
    /**
     * Null until onCreate has loaded them from the assets.
     */
    public static Typeface tfNormal,tfBold,tfControls;

    public static String STORAGE_PATH;
    public static String SERVER_URL;
    public static String UPLOADS;

    /**
     * Static so that the static hideHeaderFooter can reach them; they point at the views of the
     * last activity created.
     */
    static View rlHeader;
    static LinearLayout llFooter;

    public Context context;
    public App app;
    public FragmentManager fragMgr;
    public DBController dbC;
    public ImageView ivHeadCamera;
    public InterstitialAd mInterstitialAd;
    public String lastCreatedActivity;
    /**
     * Filled by populateLocation; 0 until then.
     */
    public int myCountryId,myStateId,myCityId;
    public Boolean IS_CLICKABLE_FRAME=true;
    /**
     * Cleared when the item list's view is destroyed, which lets a stream row be tapped again.
     */
    public Boolean IS_CLICKED=false;
    public Boolean IS_PLAYER_BIG=false;
    public Boolean IS_PLAYER_SMALL=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        app = (App) getApplication();
        fragMgr = getSupportFragmentManager();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        STORAGE_PATH = getExternalFilesDir(null).getAbsolutePath();
        SERVER_URL = getString(R.string.feeds_server_url);
        // Upload paths sit under the server URL plus /uploads.
        UPLOADS = SERVER_URL + "/uploads";

        tfNormal = Typeface.createFromAsset(getAssets(), "NotoSans-Regular.ttf");
        tfBold = Typeface.createFromAsset(getAssets(), "NotoSans-Bold.ttf");
        tfControls = tfBold;

        // The controller opens a writable database at once, so on the first run the table is
        // created here.
        dbC = new DBController(this);
        mInterstitialAd = new InterstitialAd(this);

        rlHeader = findViewById(R.id.rl_header);
        llFooter = (LinearLayout) findViewById(R.id.ll_footer);
        ivHeadCamera = (ImageView) findViewById(R.id.iv_head_camera);
        findViewById(R.id.tv_tab_streams).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadShop();
            }
        });
        findViewById(R.id.tv_tab_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The About tab replaces the current screen and marks the second footer tab.
                fragMgr.beginTransaction().replace(R.id.fl_container, new FragmentDev()).commit();
                highlightFooter(2);
            }
        });

        // The splash is shown with isBegin set and is not put on the back stack.
        FragmentSplash splash = new FragmentSplash();
        splash.isBegin = true;
        fragMgr.beginTransaction().replace(R.id.fl_container, splash).commit();
    }

    /**
     * Back is ignored while the app disables it, as during the splash. An open player is closed
     * the way its close button does it, so that it is released.
     */
    @Override
    public void onBackPressed() {
        if(!app.ENABLE_BACK){
            return;
        }
        // The player is added without a back stack entry, so super.onBackPressed alone would leave
        // it open and act on the screen beneath it.
        Fragment player = fragMgr.findFragmentByTag(ACTIVITY_ITEM_DETAILS);
        if(player!=null){
            fragMgr.beginTransaction().remove(player).commit();
        }else{
            super.onBackPressed();
        }
    }

    public void loadShop() {
        // Tagged so that the streams list can be found by ACTIVITY_DESIGNS.
        fragMgr.beginTransaction().replace(R.id.fl_container, new FragmentDesigns(), ACTIVITY_DESIGNS).commit();
    }

    public static void hideHeaderFooter() {
        rlHeader.setVisibility(View.GONE);
        llFooter.setVisibility(View.GONE);
    }

    public void showHeaderFooter() {
        showHeader();
        llFooter.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        rlHeader.setVisibility(View.GONE);
    }

    public void showHeader() {
        rlHeader.setVisibility(View.VISIBLE);
    }

    /**
     * Marks footer tab n, counted from 1 (the streams list).
     */
    public void highlightFooter(int n) {
        // Child i is highlighted when i + 1 equals n: highlightFooter(2) marks child 1 and resets
        // the rest, while 0 or a number past the last tab highlights none.
        for(int i=0;i<llFooter.getChildCount();i++){
            llFooter.getChildAt(i).setBackgroundColor(getResources().getColor(i + 1 == n ? R.color.bar_highlight : R.color.bar));
        }
    }

    /**
     * The user's location from the app's preferences; 0 where unset, which means any.
     */
    public void populateLocation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        myCountryId = prefs.getInt("country_id", 0);
        myStateId = prefs.getInt("state_id", 0);
        myCityId = prefs.getInt("city_id", 0);
    }

    public void clearEmail() {
        // apply writes to disk in the background, but the in-memory preferences lose the key at
        // once.
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("email").apply();
    }

    public void clearToken() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove("token").apply();
    }

    /**
     * The URL of the item's first mp4 or mp3 attachment, with its scheme, as the player streams
     * it; "" when the item has none. Both ids are the server's.
     */
    public String retrieveVideoUrl(String idStream, String idItem) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(DB_COL_TYPE, DB_RECORD_TYPE_STREAM);
        map.put(DB_COL_SRV_ID, idStream);
        // The same map is reused: the stream lookup's local _id becomes foreign_key, then type and
        // srv_id are switched so that the next lookup finds the item within that stream only.
        map.put(DB_COL_FOREIGN_KEY, dbC.retrieveId(map));
        map.put(DB_COL_TYPE, DB_RECORD_TYPE_ITEM);
        map.put(DB_COL_SRV_ID, idItem);
        String _idItem = dbC.retrieveId(map);

        map.clear();
        // The item's attachments come back in stored order, and the first playable one wins.
        map.put(DB_COL_TYPE, DB_RECORD_TYPE_ATTACHMENT);
        map.put(DB_COL_FOREIGN_KEY, _idItem);
        for(HashMap<String,String> attachment : dbC.retrieveRecords(map)){
            String url = attachment.get(DB_COL_URL);
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            // Only all-lower-case or all-upper-case mp4 and mp3 endings count, so a mixed-case
            // ending such as Mp4 is skipped.
            if(url.endsWith("mp4")||url.endsWith("MP4")||url.endsWith("mp3")||url.endsWith("MP3"))
                return url;
        }
        return "";
    }

    public boolean checkIfExistsInExternalStorage(String name) {
        // Names are resolved against STORAGE_PATH, the app's external files directory.
        return new File(STORAGE_PATH, name).exists();
    }

    public void requestNewInterstitial() {
        mInterstitialAd.loadAd();
    }

    public int dpToPixels(int dp) {
        // Truncates: 48 dp at density 1.5 gives 72 px, and 10 dp at 1.33 gives 13.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }
}
