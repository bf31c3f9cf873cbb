/*
 * Shows one stream item in an ExoPlayer screen. onCreateView inflates the layout, keeps the screen
 * on, turns sync off and calls initialize, which resets the buffering clock, binds views and
 * listeners, builds and attaches a new player, and then runs loadLocal. loadLocal reads the
 * stream, the item and its attachments from the local database through dbC and builds the text
 * views. For each mp4 or mp3 attachment it picks a finished local file or a network URL and calls
 * preparePlayer, which starts playback and shrinks the player area for audio. Previous, next and
 * related taps go through playSong, which releases the player and reruns initialize. The
 * fullscreen toggle resizes the views with screen width and height swapped and shows a related
 * panel that timers hide again through controllerHandler.
 */
package com.beltator.maombi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As an ExoPlayer.EventListener, the fragment gets state callbacks once preparePlayer registers it
 * with the player; onPlayerStateChanged uses them to drive the loader spinner.
 */
public class FragmentSectionExo extends FragmentMeta implements IFragmentLifecycle, IRunnable,ExoPlayer.EventListener
{
    /**
     * Only activateFullScreenButton writes this: 1 in its true branch and 0 in its false branch.
     */
    public int STATE = 0; //0 = no full screen, 1 = full screen
    /**
     * Server ids of the shown stream and item. loadLocal matches them against DB_COL_SRV_ID, and
     * playSong overwrites both before it reloads.
     */
    public int idStream;
    public int idItem;
    public String streamName;
    public String caption;
    public String videoUrl;
    public String mediaType;
    public String attachmentUrl;
    public String videoCaption;
    public String videoId;
    /**
     * initialize resets these three values. The first STATE_READY event then sets FLAG_VIDEO_START
     * and videoTsEnd, so buffering time is measured once per loaded item.
     */
    public Long videoTsStart;
    public Long videoTsEnd;
    public Boolean FLAG_VIDEO_START;
    TextView tvViews;
    /**
     * The prev and next handlers test FROM_SAVED first when both flags are set. playSong and
     * activateFullScreenButton test FROM_FAVOURITES first.
     */
    public Boolean FROM_SAVED = false;
    public Boolean FROM_FAVOURITES = false;
    int IV_ID_PREFIX = 4000;
    /**
     * These lists run in parallel: index i of arrIdItem, arrIdStream and arrItemTitle describes
     * the same entry. playNeighbour and loadRelated rely on that alignment.
     */
    public ArrayList<String> arrIdItem;
    public ArrayList<String> arrIdStream;
    public ArrayList<String> arrItemTitle;
    public ArrayList<String> arrItemSubtitle;
    public ArrayList<String> arrItemVideoId;
    public ArrayList<String> arr_idItem;
    int picIndex = 0;
    int RL_ID_CONT=6000;
    ProgressBar progress;
    public String encryptedPath;
    public String percentDownload;
    public String attachmentIndex;
    public int positionVideo=0;
    int progressofvideo=0;
    String encryptionKey = "YOUR_16_CHAR_KEY";
    ScrollView sv;
    Button tvVideoText;
    ImageButton butPrev;
    ImageButton butNext;
    String zoomableStr="";
    /**
     * While this is false, the hide timers post to controllerHandler, and the related panel
     * closes.
     */
    Boolean RELATED = false;
    View viewRelated;
    ScrollView svRelated;
    ImageView ivRelatedCover;
    ImageView ivBg;
    RelativeLayout rlLoading;
    LinearLayout llRelatedContainerInside;
    RelativeLayout rlRelatedContainer;
    LinearLayout llRelatedParent;
    View viewPlayerCover;
    LinearLayout llPlayerNav;
    ProgressBar progLoader;
    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer splayer;
    private MediaSource videoSource;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private Handler mainHandler;
    private DataSource.Factory dataSourceFactory;
    private Uri uri;
    private String userAgent;
    /**
     * It is static, so every instance of this fragment shares one meter. It feeds both adaptive
     * track selection and the HTTP data source, so throughput measured on one item carries over to
     * the next.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private TrackSelection.Factory videoTrackSelectionFactory;

    LinearLayout llContainer;
    LinearLayout llPlayerContainer;
    RelativeLayout rlParent;
    RelativeLayout rlPlayerViewContainer;

    Thread thGetViews;
    Thread thPictDownload;

    TextView butRepeat;
    TextView tvClose;
    ImageView butFullscreen;
    TextView butClose;

    File encryptedFile;
    File decryptedFile;
    File inputFile;

    static String savedEncryptedFilePath = "";
    static String savedDecryptedFilePath = "";

    /**
     * storeClassVariables replaces this with a new empty list on every initialize.
     */
    ArrayList<Long> interPause;

    TextView titleText;
    static final int MIN_DISTANCE = 150;
    private float x1,x2;
    private float y1,y2;

    /**
     * The handler is bound to the looper of the thread that creates the fragment. Timer threads
     * post here so that llRelatedParent changes on that thread and not on the timer thread. Any
     * message hides the panel; msg.what is only logged.
     */
    Handler controllerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            MLog.log("Handler called : "+msg.what);
            llRelatedParent.setVisibility(View.GONE);
        }
    };
    /**
     * Receives the single empty message that onCreateView schedules after 500 ms; it only calls
     * the base handler.
     */
    Handler loaderHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // v must be set before initialize runs, because initUIHandles finds every view through it.
        v = inflater.inflate(R.layout.fragment_section_exo, container, false);

        // Keeps the display awake while this screen is open; onDetach clears the flag.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        simpleExoPlayerView = (SimpleExoPlayerView) v.findViewById(R.id.simpleexoplayerview);

        // The user agent has to exist before initialize, because loadLocal reaches preparePlayer
        // and the HTTP data source factory there reads userAgent.
        userAgent = Util.getUserAgent(activity.context, "SimpleDashExoPlayer");

        // The TimerTask runs once, on the Timer's own thread, and only posts to loaderHandler.
        Timer timer = new Timer();

        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                loaderHandler.sendEmptyMessage(0);
            }
        },500);

        // Sync stays off while the player is open; onDetach and stopPlayerAndExit turn it back on.
        activity.app.ENABLE_SYNC = false;

        // The lookup happens only for a null URL, so a URL the caller set before the view was
        // created is kept.
        if(videoUrl==null)
            videoUrl = activity.retrieveVideoUrl(idStream + "", idItem + "");

        activity.hideHeader();

        initialize();

        // The counter goes up by one for each item opened. An ad is requested when the counter
        // equals INTERSTITIAL_FREQ - 2 and shown, if it has loaded, once the counter reaches
        // INTERSTITIAL_FREQ. With a frequency of 5, opens at counts 0 to 4 only increment, the
        // open at 3 also requests, and the open at 5 shows the ad and resets.
        if(MainActivity.INTERSTITIAL_CLICKS>=MainActivity.INTERSTITIAL_FREQ)
        {
            if (activity.mInterstitialAd.isLoaded())
            {
                activity.app.AD_INTER_CLICKED = true;
                activity.mInterstitialAd.show();
            }
            // The reset runs whether or not the ad had loaded, so an ad that isn't ready just
            // misses this round.
            MainActivity.INTERSTITIAL_CLICKS=0;
        }
        else
        {
            if (MainActivity.INTERSTITIAL_CLICKS == MainActivity.INTERSTITIAL_FREQ - 2)
                activity.requestNewInterstitial();
            MainActivity.INTERSTITIAL_CLICKS++;
        }

        return v;
    }
    /**
     * Runs from onCreateView and again from playSong after the old player has been released. The
     * order matters. Views must be bound before formatUI and loadLocal touch them. The player must
     * be created and attached before loadLocal calls preparePlayer.
     */
    public void initialize()
    {
        FLAG_VIDEO_START = false;
        // Start of the buffering measurement; the first STATE_READY in onPlayerStateChanged
        // completes it.
        videoTsStart = System.currentTimeMillis();
        videoTsEnd=0L;
        storeClassVariables();
        initUIHandles();
        initUIListeners();
        formatUI();

        /* Player Initializer*/
        createPlayer();

        /* Bind Player view with player */
        attachPlayerView();

        loadLocal();
    }
    /**
     * Chains three lookups by key. The stream record found by server id gives its local id. Items
     * are matched on that foreign key plus idItem. Attachments are matched on the item's local id.
     * Each playable attachment then needs one more lookup for its download record.
     */
    public void loadLocal()
    {
        ArrayList<HashMap<String, String>> recordsItems = null;
        ArrayList<HashMap<String, String>> recordsAttachments = null;

        /* Get the Local Stream ID fron server id */
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_STREAM);
        map.put(MainActivity.DB_COL_SRV_ID, String.valueOf(idStream));

        String _idStream = null;
        if (dbC != null && dbC.isOpen()) {
            dbC.isAvailable();
            _idStream = dbC.retrieveId(map);
            recordsItems = dbC.retrieveRecords(map);
        }
        // Requires at least one stream record with this server id, because get(0) throws on an
        // empty list.
        HashMap<String, String> mapStream = recordsItems.get(0);
        streamName = mapStream.get(MainActivity.DB_COL_NAME);
        MLog.log("Streamname = "+streamName);


        /* Get all items from local database with foreign key in stream database and type item database */
        HashMap<String, String> map1 = new HashMap<String, String>();
        map1.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ITEM);
        // Matching on both the stream's local id and idItem limits the outer loop to records for
        // the current item.
        map1.put(MainActivity.DB_COL_FOREIGN_KEY, _idStream);
        map1.put(MainActivity.DB_COL_SRV_ID,String.valueOf(idItem));
        recordsItems = null;
        if(dbC!=null && dbC.isOpen())
        {
            dbC.isAvailable();
            recordsItems = dbC.retrieveRecords(map1);
        }

        // Clearing first keeps the previous item's views out when playSong reruns initialize.
        llContainer.removeAllViews();

        for(int i=0;i<recordsItems.size();i++)
        {
            HashMap<String, String> map2 = recordsItems.get(i);
            String _idItem = map2.get(MainActivity.DB_COL_ID);
            String title = map2.get(MainActivity.DB_COL_TITLE);
            String subtitle = map2.get(MainActivity.DB_COL_SUB);
            String content = map2.get(MainActivity.DB_COL_CONTENT);
            String extra1 = map2.get(MainActivity.DB_COL_EXTRA_1);
            String extra10 = map2.get(MainActivity.DB_COL_EXTRA_10);
            // DB_COL_TIMESTAMP must hold a decimal long; Date reads it as milliseconds since the
            // epoch.
            Long ts = Long.parseLong(map2.get(MainActivity.DB_COL_TIMESTAMP));
            Date tsDate = new Date(ts);
            String tsDateString = new SimpleDateFormat("dd-MMM-yyyy hh:mm a").format(tsDate);

            /* Load video id from local record */
            videoId=extra1;

            MLog.log("Title = "+title);
            MLog.log("Ad Unit = "+extra10);

            /* Get all attachments for the given item from local database */
            HashMap<String, String> map3 = new HashMap<String, String>();
            map3.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ATTACHMENT);
            map3.put(MainActivity.DB_COL_FOREIGN_KEY, _idItem);
            recordsAttachments = null;
            if(dbC!=null && dbC.isOpen())
            {
                dbC.isAvailable();
                recordsAttachments = dbC.retrieveRecords(map3);
            }

            // One thirty-second of the screen width, using integer division: a 1080 px screen
            // gives 33 px of padding.
            int margin = MainActivity.SCREEN_WIDTH / 32;

            LinearLayout llTitle = new LinearLayout(activity.context);
            LinearLayout.LayoutParams llTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llTitle.setLayoutParams(llTitleParams);
            llTitle.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.addView(llTitle);

            titleText = new TextView(activity.context);
            // The title has weight 5 and the close glyph weight 1, both with zero width, so they
            // share the row 5:1. On a 1080 px row that is 900 px and 180 px.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.weight = 5;
            titleText.setLayoutParams(titleParams);
            titleText.setPadding(margin, margin, margin, MainActivity.SPACING * 2);
            titleText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
            titleText.setText(title);
            titleText.setMaxLines(4);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            llTitle.addView(titleText);

            /* Close Button */


            tvClose = new TextView(activity.context);
            LinearLayout.LayoutParams tvCloseParams = new LinearLayout.LayoutParams(0,activity.dpToPixels(30));
            tvCloseParams.weight = 1;
            tvClose.setLayoutParams(tvCloseParams);
            tvClose.setTypeface(MainActivity.tfControls);
            tvClose.setTextColor(getResources().getColor(R.color.white));
            tvClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
            // Shows FONT_CHAR_CLOSE in the tfControls typeface, the same way formatUI sets up
            // butClose.
            tvClose.setText(Character.toString(MainActivity.FONT_CHAR_CLOSE));
            tvClose.setGravity(Gravity.CENTER);
            llTitle.addView(tvClose);
            // Hands the tap to butClose, so both close controls share one removal path.
            // performClick still runs the listener even though formatUI has hidden butClose.
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    butClose.performClick();
                }
            });

            /* Subtitle Text */
            TextView tvSub = new TextView(activity.context);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tvSub.setLayoutParams(subParams);
            tvSub.setPadding(margin, MainActivity.SPACING, margin, MainActivity.SPACING * 2);
            tvSub.setTextColor(getResources().getColor(R.color.white));
            tvSub.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE + 2);
            tvSub.setText(subtitle);
            tvSub.setMaxLines(4);
            tvSub.setEllipsize(TextUtils.TruncateAt.END);
            llContainer.addView(tvSub);

            // content must not be null. An empty string adds no content view.
            if(content.length()>0)
            {
                /* Content Text */
                TextView tvContent = new TextView(activity.context);
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tvContent.setLayoutParams(contentParams);
                tvContent.setPadding(margin, MainActivity.SPACING, margin, MainActivity.SPACING * 2);
                tvContent.setTextColor(getResources().getColor(R.color.white));
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE + 2);
                // Only the exact "<br />" form becomes a line break; any other markup stays as
                // literal text.
                tvContent.setText(content.replace("<br />","\n"));
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
                llContainer.addView(tvContent);
            }

            MLog.log("Attachment Size : "+recordsAttachments.size());
            for (int j = 0; j < recordsAttachments.size(); j++)
            {
                HashMap<String, String> map4 = recordsAttachments.get(j);
                String url = map4.get(MainActivity.DB_COL_URL);
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;

                // Only links ending in mp4 or mp3, all lower case or all upper case, reach the
                // player. A mixed-case ending such as "Mp4", or any other type, is skipped.
                if(url.endsWith("mp4")||url.endsWith("MP4")||url.endsWith("mp3")||url.endsWith("MP3"))
                {
                    // Download records are keyed by stream id, item id and attachment index j in
                    // EXTRA_2 to EXTRA_4. deleteVideoLocalRecord builds the same key.
                    HashMap<String, String> mapRecordVideoTitleType = new HashMap<String, String>();
                    mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_2, String.valueOf(idStream));
                    mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_3, String.valueOf(idItem));
                    mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_4, String.valueOf(j));
                    mapRecordVideoTitleType.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_VIDEO);
                    ArrayList<HashMap<String, String>> recordsVideo = null;
                    if(dbC!=null&&dbC.isOpen())
                    {
                        dbC.isAvailable();
                        recordsVideo = dbC.retrieveRecords(mapRecordVideoTitleType);
                    }
                    MLog.log("Local Records = " + recordsVideo.size());
                    encryptedPath = "";

                    // Set before the download checks, because deleteVideoLocalRecord reads
                    // attachmentIndex to build its key.
                    attachmentIndex = String.valueOf(j);
                    MLog.log("Attachment Index : "+attachmentIndex+" "+map4.get(MainActivity.DB_COL_CAPTION));

                    /* Check whether it already exists*/
                    if(recordsVideo.size()>0)
                    {
                        String is_downloaded = null;
                        // If several records match, the progress and path of the last one are
                        // used.
                        for(int k=0;k<recordsVideo.size();k++) {

                            HashMap<String, String> mapRecordVideoTitleType1 = recordsVideo.get(k);
                            is_downloaded = mapRecordVideoTitleType1.get(MainActivity.DB_COL_EXTRA_1);
                            encryptedPath = mapRecordVideoTitleType1.get(MainActivity.DB_COL_EXTRA_5);

                        }

                        MLog.log("Is Downloaded : "+is_downloaded);

                        String videoFilePath = "";

                        MLog.log("Video URL before process "+videoUrl);

                        // The local file name comes from the ids and the ending of videoUrl, not
                        // of the attachment link. Stream 12, item 7 and an mp4 URL give
                        // STORAGE_PATH/12_7_video.mp4. Any other ending leaves the path empty.
                        String downloadedVideoPath = MainActivity.STORAGE_PATH + "/";
                        if(videoUrl.endsWith("mp4")||videoUrl.endsWith("MP4"))
                            videoFilePath = downloadedVideoPath+Integer.toString(idStream) + "_" + idItem + "_video.mp4";
                        else
                        if(videoUrl.endsWith("mp3")||videoUrl.endsWith("MP3"))
                            videoFilePath = downloadedVideoPath+Integer.toString(idStream) + "_" + idItem + "_audio.mp3";

                        MLog.log("Video path : "+videoFilePath);
                        MLog.log("Video URL : "+videoUrl);

                        // Progress that is missing, empty, "null" or "0" means nothing was
                        // downloaded, so playback streams from the network. Everywhere in this
                        // block, the attachment link is used only when videoUrl is still empty.
                        if(is_downloaded==null||is_downloaded.equals("")||is_downloaded.equals("null")||is_downloaded.equals("0"))
                        {
                            if(videoUrl.length()==0)
                                videoUrl = url;

                            preparePlayer();
                        }
                        else if(Integer.parseInt(is_downloaded)==100)
                        {
                            File file = new File(videoFilePath);

                            MLog.log("File Path : "+file.getAbsolutePath());
                            MLog.log("File Exists : "+file.exists());
                            if(file.exists())
                            {
                                MLog.log("Local File Exists "+file.length());
                                // A file under 10 bytes counts as broken. Playback falls back to
                                // the network, and both the file and its record are removed.
                                if(file.length()<10)
                                {
                                    if(videoUrl.length()==0)
                                        videoUrl = url;
                                    preparePlayer();

                                    file.delete();
                                    deleteVideoLocalRecord();

                                }
                                else
                                {
                                    MLog.log("Playing Local");
                                    // A complete local file replaces any URL set before, even one
                                    // the caller supplied.
                                    videoUrl = "file://"+videoFilePath;
                                    preparePlayer();
                                }
                            }
                            else
                            {
                                // A record marked 100 with no file on disk is deleted, and the
                                // item streams instead.
                                if(videoUrl.length()==0)
                                    videoUrl = url;
                                preparePlayer();

                                deleteVideoLocalRecord();
                            }
                        }
                        else if(Integer.parseInt(is_downloaded)<100 && Integer.parseInt(is_downloaded)>0)
                        {
                            File file = new File(videoFilePath);

                            if(!file.exists())
                            {
                                deleteVideoLocalRecord();
                            }
                            else if(file.length()<10)
                            {
                                file.delete();
                                deleteVideoLocalRecord();
                            }


                            if(videoUrl.length()==0)
                                videoUrl = url;
                            preparePlayer();
                        }

                    }
                    else
                    {
                        // This attachment has no download record, so it plays from the network.
                        if(videoUrl.length()==0)
                            videoUrl = url;
                        preparePlayer();
                    }
                }
            }
        }
    }
    /**
     * Builds a new SimpleExoPlayer on every initialize; playSong releases the previous one first.
     * Adaptive track selection reads the shared bandwidthMeter to pick video quality.
     */
    public void createPlayer()
    {
        MLog.log("Creating Player");

        mainHandler = new Handler();

        videoTrackSelectionFactory =
                new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);

        trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);

        loadControl = new DefaultLoadControl();
        splayer = ExoPlayerFactory.newSimpleInstance(activity.context, trackSelector, loadControl);
    }
    /**
     * Must run after createPlayer, because each new player instance has to be bound to the same
     * view again.
     */
    public void attachPlayerView()
    {
        simpleExoPlayerView.setPlayer(splayer);
    }
    /**
     * Rebuilds the URI, the data source factory and the media source from the current videoUrl on
     * each call. Then it starts playback as soon as the source is ready. The mp3 check on videoUrl
     * picks the layout: audio shows tvClose and shrinks the player area, anything else hides
     * tvClose and restores the full height.
     */
    public void preparePlayer()
    {
        MLog.log("Preparing Player");

        uriParse();

        dataSourceFactory = buildDataSourceFactory(bandwidthMeter);

        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The two nulls are the optional event handler and listener, so load events from this
        // source are not reported through them.
        videoSource =  new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

        // Registers this fragment for state callbacks; onPlayerStateChanged uses them to show and
        // hide progLoader.
        splayer.addListener(this);
        // Setting play-when-ready before prepare makes playback start by itself once enough data
        // is buffered.
        splayer.setPlayWhenReady(true);
        splayer.prepare(videoSource);

        if(videoUrl.endsWith("mp3")||videoUrl.endsWith("MP3"))
        {
            // tvClose stays null until loadLocal has built the title row.
            if(tvClose!=null)
                tvClose.setVisibility(View.VISIBLE);
            minimizeScreen(true,4);
        }
        else
        {
            if(tvClose!=null)
                tvClose.setVisibility(View.GONE);
            minimizeScreen(false,4);
        }
    }
    /**
     * Uri.parse does not check the string; whatever videoUrl holds is stored in uri for
     * preparePlayer.
     */
    public void uriParse()
    {
        MLog.log("Video Url = "+videoUrl);
        uri = Uri.parse(videoUrl);
    }
    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(activity.context, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    /** Returns a {@link HttpDataSource.Factory}. */
    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // Reports each transfer to the shared bandwidthMeter, so adaptive selection sees the
        // measured rate.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }
    /**
     * Pauses without releasing, so onResume continues from the same position. Only onDetach and
     * playSong release the player.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        MLog.log("Paused");
        splayer.setPlayWhenReady(false);
    }
    /**
     * Also runs when the fragment first appears, where it matches the setPlayWhenReady(true) call
     * in preparePlayer.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        MLog.log("Resumed");
        splayer.setPlayWhenReady(true);
    }
    /**
     * First step of the initialize sequence, before any view is bound.
     */
    @Override
    public void storeClassVariables()
    {
        interPause = new ArrayList<Long>();
    }
    /**
     * Every lookup goes through v, so onCreateView must inflate the layout first. playSong reuses
     * the same v, so these handles point to the same views after a reload.
     */
    @Override
    public void initUIHandles()
    {
        sv = (ScrollView) v.findViewById(R.id.scView);
        progLoader = (ProgressBar) v.findViewById(R.id.loaderPlayer);
        viewPlayerCover = v.findViewById(R.id.viewPlayerCover);
        llPlayerNav = (LinearLayout)v.findViewById(R.id.llPlayerNav);
        llContainer = (LinearLayout)v.findViewById(R.id.ll_container);
        llPlayerContainer = (LinearLayout)v.findViewById(R.id.llPlayerContainer);
        rlPlayerViewContainer = (RelativeLayout)v.findViewById(R.id.rlPlayerViewContainer);
        rlParent = (RelativeLayout)v.findViewById(R.id.rlParent);
        butFullscreen = (ImageView) v.findViewById(R.id.iv_fullscreen);
        butClose = (TextView) v.findViewById(R.id.but_close);
        butRepeat = (TextView) v.findViewById(R.id.but_repeat);
        tvViews = (TextView) v.findViewById(R.id.tv_views);
        butPrev = (ImageButton)v.findViewById(R.id.zc_prev);
        butNext = (ImageButton)v.findViewById(R.id.zc_next);
        svRelated = (ScrollView)v.findViewById(R.id.sv_related);
        viewRelated = v.findViewById(R.id.view_related);
        rlRelatedContainer = (RelativeLayout)v.findViewById(R.id.rl_related_container);
        llRelatedParent = (LinearLayout)v.findViewById(R.id.ll_related_parent);
        llRelatedContainerInside = (LinearLayout)v.findViewById(R.id.ll_related_container_inside);
        ivRelatedCover = (ImageView)v.findViewById(R.id.iv_related_cover);
    }

    /**
     * The fullscreen button starts in its "enter" role; activateFullScreenButton replaces this
     * listener on every mode change.
     */
    @Override
    public void initUIListeners()
    {

        butFullscreen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activateFullScreenButton(true);
            }
        });
        butClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fragment is found by the ACTIVITY_ITEM_DETAILS tag, so the removal works
                // only if it was added under that tag. Removing it leads to onDetach, which
                // releases the player.
                FragmentSectionExo fragment = (FragmentSectionExo) activity.fragMgr.findFragmentByTag(MainActivity.ACTIVITY_ITEM_DETAILS);
                if (fragment != null)
                    activity.fragMgr.beginTransaction().remove(fragment).commit();

            }
        });
        butRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

            }
        });
        butPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(FROM_SAVED)
                    findPrevOffline();
                else if(FROM_FAVOURITES)
                    findPrevFav();
                else
                    findPrev();
            }
        });
        butNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if(FROM_SAVED)
                    findNextOffline();
                else if(FROM_FAVOURITES)
                    findNextFav();
                else
                    findNext();
            }
        });
    }

    /**
     * Deletes the download record for this stream and item, using the attachmentIndex field as the
     * attachment key.
     */
    void deleteVideoLocalRecord()
    {
        // Ids are written as decimal strings, the same way loadLocal writes them with
        // String.valueOf, so both sides build the same key.
        HashMap<String, String> mapRecordVideoTitleType = new HashMap<String, String>();
        mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_2, ""+idStream);
        mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_3, ""+idItem);
        mapRecordVideoTitleType.put(MainActivity.DB_COL_EXTRA_4, attachmentIndex);
        mapRecordVideoTitleType.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_VIDEO);
        if(dbC!=null&&dbC.isOpen())
        {
            dbC.isAvailable();
            dbC.deleteRecord(mapRecordVideoTitleType);
        }
    }

    public void findNext()
    {
        playNeighbour(1);
    }
    public void findPrev()
    {
        playNeighbour(-1);
    }
    /**
     * Plays the item that many places away in arrIdItem; nothing happens past either end.
     */
    void playNeighbour(int step)
    {
        // indexOf returns -1 when idItem is not in the list. A step of 1 then gives index 0 and
        // plays the first entry, while a step of -1 gives -2 and does nothing. With the list
        // ["4","9","12"] and idItem 9, next gives index 2 and plays item 12.
        int index = arrIdItem.indexOf(String.valueOf(idItem)) + step;
        if(index>=0 && index<arrIdItem.size())
            playSong(arrIdStream.get(index), arrIdItem.get(index));
    }
    public void repeatNext()
    {

    }

    /**
     * Ids are parsed first, and a non-numeric string throws. The URL lookup replaces videoUrl only
     * when it returns a non-empty value; otherwise the previous URL is kept and loadLocal may
     * reuse it. The related list is then rebuilt around the new idItem.
     */
    public void playSong(final String idSrvStream,String idSrvItem)
    {
        idItem = Integer.parseInt(idSrvItem);
        idStream = Integer.parseInt(idSrvStream);

        String tempUrl = activity.retrieveVideoUrl(idSrvStream, idSrvItem);

        if(!tempUrl.equals(""))
            videoUrl = tempUrl;

        // release must come before initialize, because createPlayer overwrites splayer with a new
        // instance.
        splayer.release();
        initialize();

        if(!FROM_SAVED&&!FROM_FAVOURITES)
            loadRelated();
        else if(FROM_FAVOURITES)
            loadRelatedFav();
        else
            loadRelatedOffline();

    }

    /**
     * Runs on every initialize. butClose stays hidden, and tvClose in the title row clicks it for
     * the user.
     */
    @Override
    public void formatUI()
    {
        activity.app.ENABLE_SYNC = false;

        butRepeat.setTypeface(MainActivity.tfControls);
        butClose.setTypeface(MainActivity.tfControls);
        butClose.setText("" + MainActivity.FONT_CHAR_CLOSE);
        butClose.setVisibility(View.GONE);
    }

    /**
     * true gives audio the reduced layout: the player area keeps only the height of its controls.
     * false gives the player area back the height of the player view, portrait or fullscreen.
     */
    public void minimizeScreen(Boolean bool,int selTrack)
    {
        if(bool)
        {
            rlPlayerViewContainer.getLayoutParams().height = activity.dpToPixels(60);
            // WRAP_CONTENT lets the outer container shrink around the 60 dp strip.
            llPlayerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            llPlayerContainer.requestLayout();
        }
        else
        {
            rlPlayerViewContainer.getLayoutParams().height = simpleExoPlayerView.getLayoutParams().height;
            rlPlayerViewContainer.requestLayout();
        }
    }

    public void loadRelatedOffline()
    {

    }

    /**
     * Lists the stream's other items in the related panel; tapping one plays it.
     */
    public void loadRelated()
    {
        // Cleared first, so repeated calls from entering fullscreen and from each playSong don't
        // stack entries.
        llRelatedContainerInside.removeAllViews();
        for(int i=0;i<arrIdItem.size();i++)
        {
            // The current item is found by comparing string forms, so stored ids must match
            // String.valueOf output: "7" matches, "07" does not.
            if(arrIdItem.get(i).equals(String.valueOf(idItem)))
                continue;
            // Captured as finals, so each row plays the entry it was built for.
            final String idSrvStream = arrIdStream.get(i);
            final String idSrvItem = arrIdItem.get(i);
            TextView tvRelated = new TextView(activity.context);
            tvRelated.setPadding(MainActivity.SPACING, MainActivity.SPACING, MainActivity.SPACING, MainActivity.SPACING);
            tvRelated.setTextColor(getResources().getColor(R.color.white));
            tvRelated.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE);
            tvRelated.setText(arrItemTitle.get(i));
            tvRelated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    playSong(idSrvStream, idSrvItem);
                }
            });
            llRelatedContainerInside.addView(tvRelated);
        }
    }

    public void findNextOffline()
    {

    }
    public void findPrevOffline()
    {

    }

    public void findNextFav()
    {

    }
    public void findPrevFav()
    {

    }
    public void loadRelatedFav()
    {

    }


    /**
     * true switches to landscape and sizes rlParent, the player container and the player view with
     * screen width and height swapped. false goes back to portrait with a 350 dp container and a
     * 300 dp player view. Each branch rebinds butFullscreen to call the opposite mode.
     */
    public void activateFullScreenButton(Boolean bool)
    {
        if(bool)
        {
            STATE = 1; //Full screen mode

            activity.IS_PLAYER_BIG = true;
            activity.IS_PLAYER_SMALL = false;

            if(!FROM_SAVED&&!FROM_FAVOURITES)
                loadRelated();
            else if(FROM_FAVOURITES)
                loadRelatedFav();
            else
                loadRelatedOffline();

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // The panel shows now and hides after 2 s unless RELATED is set. The Timer thread
            // posts to controllerHandler instead of touching the view.
            if(llRelatedParent!=null)
            {
                llRelatedParent.setVisibility(View.VISIBLE);

                Timer timer = new Timer();
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        if(RELATED==false)
                            controllerHandler.sendEmptyMessage(0);
                    }
                },2000);
            }
            if(ivRelatedCover!=null)
                ivRelatedCover.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) viewRelated.getLayoutParams();
            // Width of the spacer beside the related list: the landscape width minus the
            // related_position dimension, e.g. 1920 − 400 = 1520 px.
            lParams.width = MainActivity.SCREEN_HEIGHT-(int)getResources().getDimension(R.dimen.related_position);
            viewRelated.setLayoutParams(lParams);
            // With no listener and not clickable or focusable, the spacer doesn't take taps for
            // itself.
            viewRelated.setOnClickListener(null);
            viewRelated.setClickable(false);
            viewRelated.setFocusable(false);

            simpleExoPlayerView.setControllerVisibilityListener(new PlaybackControlView.VisibilityListener()
            {
                @Override
                public void onVisibilityChange(int visibility)
                {
                    MLog.log("Visible = 0 Invisible = 4 GONE = 8");

                    MLog.log("Visibility = " +visibility);
                    MLog.log("Visibility RELATED = " +RELATED);

                    // Whenever the controls appear, the related panel appears too, and it is
                    // hidden once the controller's own timeout passes unless RELATED is set.
                    if(visibility==View.VISIBLE)
                    {
                        llRelatedParent.setVisibility(View.VISIBLE);

                        Timer timer = new Timer();
                        timer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                if(RELATED==false)
                                    controllerHandler.sendEmptyMessage(0);
                            }
                        },simpleExoPlayerView.getControllerShowTimeoutMs());
                    }

                }
            });


            ivRelatedCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                }
            });

            // The code treats SCREEN_WIDTH and SCREEN_HEIGHT as portrait values and swaps them. A
            // 1080×1920 screen gives a layout 1920 wide and 1080 minus the bottom margin tall.
            FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams)rlParent.getLayoutParams();
            fParams.width = MainActivity.SCREEN_HEIGHT;
            fParams.height = MainActivity.SCREEN_WIDTH - activity.dpToPixels(MainActivity.BODY_BOTTOM_MARGIN_DP);
            rlParent.setLayoutParams(fParams);
            rlParent.setClickable(true);

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) llPlayerContainer.getLayoutParams();
            rParams.width = MainActivity.SCREEN_HEIGHT;
            llPlayerContainer.setLayoutParams(rParams);

            LinearLayout.LayoutParams lParams1 = (LinearLayout.LayoutParams) rlPlayerViewContainer.getLayoutParams();
            lParams1.height =  MainActivity.SCREEN_WIDTH - activity.dpToPixels(MainActivity.BODY_BOTTOM_MARGIN_DP);
            lParams1.width = MainActivity.SCREEN_HEIGHT;
            rlPlayerViewContainer.setLayoutParams(lParams1);

            RelativeLayout.LayoutParams rParams1 = (RelativeLayout.LayoutParams) simpleExoPlayerView.getLayoutParams();
            rParams1.height = MainActivity.SCREEN_WIDTH - activity.dpToPixels(MainActivity.BODY_BOTTOM_MARGIN_DP);
            rParams1.width = MainActivity.SCREEN_HEIGHT;
            simpleExoPlayerView.setLayoutParams(rParams1);

            butFullscreen.setImageDrawable(getResources().getDrawable(R.drawable.evp_action_fullscreenend));
            butFullscreen.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Clearing and then setting has the effect of replacing the listener; the new one
            // leaves fullscreen.
            butFullscreen.setOnClickListener(null);
            butFullscreen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activateFullScreenButton(false);
                }
            });

            // The prev and next controls are hidden in fullscreen; the false branch shows them
            // again.
            llPlayerNav.setVisibility(View.GONE);
        }
        else
        {
            STATE = 0; //Small screen mode

            activity.IS_PLAYER_BIG = false;
            activity.IS_PLAYER_SMALL = false;

            if(llRelatedParent!=null)
                llRelatedParent.setVisibility(View.GONE);
            // Removing the listener stops the controller's visibility changes from reopening the
            // related panel in portrait.
            simpleExoPlayerView.setControllerVisibilityListener(null);

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams)rlParent.getLayoutParams();
            fParams.width = MainActivity.SCREEN_WIDTH;
            fParams.height = MainActivity.SCREEN_HEIGHT - activity.dpToPixels(MainActivity.BODY_BOTTOM_MARGIN_DP);
            rlParent.setLayoutParams(fParams);
            rlParent.setClickable(true);


            // Portrait sizes are fixed: the container is 350 dp tall, 50 dp more than the 300 dp
            // player view set below.
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) llPlayerContainer.getLayoutParams();
            rParams.height = activity.dpToPixels(350);
            rParams.width = MainActivity.SCREEN_WIDTH;
            llPlayerContainer.setLayoutParams(rParams);

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) rlPlayerViewContainer.getLayoutParams();
            lParams.height = activity.dpToPixels(300);
            lParams.width = MainActivity.SCREEN_WIDTH;
            rlPlayerViewContainer.setLayoutParams(lParams);

            RelativeLayout.LayoutParams rParams1 = (RelativeLayout.LayoutParams) simpleExoPlayerView.getLayoutParams();
            rParams1.height = activity.dpToPixels(300);
            rParams1.width = MainActivity.SCREEN_WIDTH;
            simpleExoPlayerView.setLayoutParams(rParams1);

            butFullscreen.setImageDrawable(getResources().getDrawable(R.drawable.evp_action_fullscreen));
            butFullscreen.setScaleType(ImageView.ScaleType.FIT_CENTER);

            butFullscreen.setOnClickListener(null);
            butFullscreen.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    activateFullScreenButton(true);
                }
            });

            llPlayerNav.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Undoes onCreateView in turn: the header comes back, the screen may sleep again, the player
     * is released and its view emptied, and sync is turned back on.
     */
    @Override
    public void onDetach()
    {
        activity.showHeader();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDetach();

        splayer.release();
        simpleExoPlayerView.removeAllViews();

        activity.app.ENABLE_SYNC = true;
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    /**
     * Only turns sync back on; the player keeps running until onDetach releases it.
     */
    public void stopPlayerAndExit()
    {
        activity.app.ENABLE_SYNC = true;
    }
    /**
     * Only prepares a Looper for the calling thread; nothing here calls Looper.loop.
     */
    @Override
    public void run()
    {
        Looper.prepare();
    }
    /**
     * msg.what carries the id of the ImageView to fill, and msg.obj the Bitmap; a what of -1 is
     * ignored. The bitmap is written as PNG to a single shared tempimg file that replaces the
     * previous one, and a tap opens ZoomImageActivity on that path. With a null bitmap, compress
     * throws inside the try and the catch absorbs it, then the cover drawable is shown instead.
     */
    protected Handler threadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what!=-1)
            {
                Bitmap bmp = (Bitmap) msg.obj;

                String filePath = MainActivity.STORAGE_PATH+"/"+"tempimg";
                File file = new File(filePath);
                if(file.exists())
                {
                    file.delete();
                }
                try(FileOutputStream out = new FileOutputStream(file.getAbsolutePath()))
                {
                    // PNG is lossless, so the encoder ignores the quality value of 100.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                if(bmp!=null)
                {
                    ImageView iv = (ImageView) v.findViewById(msg.what);
                    iv.setImageBitmap(bmp);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            activity.app.ISGOINGOUTOFAPP = true;
                            Intent intent = new Intent(activity, ZoomImageActivity.class);
                            intent.putExtra(ZoomImageActivity.IMAGE_INTENT_KEY, filePath);
                            intent.putExtra(ZoomImageActivity.IMAGE_INTENT_TRYOUT, false);
                            startActivity(intent);
                        }
                    });
                }
                else {
                    ImageView iv = (ImageView) v.findViewById(msg.what);
                    // getResources throws IllegalStateException once the fragment is detached, and
                    // the catch then drops this update.
                    try {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.cover));
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.app.ISGOINGOUTOFAPP = true;
                                Intent intent = new Intent(activity, ZoomImageActivity.class);
                                intent.putExtra(ZoomImageActivity.IMAGE_INTENT_KEY, filePath);
                                intent.putExtra(ZoomImageActivity.IMAGE_INTENT_TRYOUT, false);
                                startActivity(intent);
                            }
                        });
                    }catch (IllegalStateException ise){}

                }

                if(rlLoading!=null)
                    rlLoading.setVisibility(View.GONE);
            }

        }
    };
    /**
     * msg.what is used directly as the progress value; what = 42 sets the bar to 42 of its
     * maximum.
     */
    Handler handlerProgress = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            try{
            progress.setProgress(msg.what);
            MLog.log("Progress = "+msg.what);
            }catch (IllegalStateException e){}
        }
    };
    /**
     * msg.obj must be a String. Any value containing "null" counts as 0, and 0 leaves the label as
     * it was. Quotes are stripped, so a value of "15" in quotes shows as 15 views.
     */
    Handler viewHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            String views = (String) msg.obj;
            MLog.log("Views = "+views);
            if(views.contains("null"))
                views = "0";

            if(tvViews!=null&&!views.equals("0"))
                tvViews.setText(views.replace("\"","") + " views");


        }
    };

    @Override
    public void setRunFlag(Boolean value) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest)
    {
        MLog.log("Visibility Timeline Changed");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections)
    {

    }

    @Override
    public void onLoadingChanged(boolean isLoading)
    {

    }

    /**
     * STATE_READY hides the loader and, on the first ready after initialize, logs the buffering
     * time. STATE_BUFFERING shows the loader. Idle and ended states leave it as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        MLog.log("player state " + playbackState);
        if (ExoPlayer.STATE_READY == playbackState) {
            if(FLAG_VIDEO_START==false)
            {
                FLAG_VIDEO_START=true;
                videoTsEnd = System.currentTimeMillis();
                // Integer division on whole seconds, so 2,999 ms gives 2.
                Long bufferingTime = (videoTsEnd - videoTsStart) / 1000;
                MLog.log("Buffering Time : "+bufferingTime);

            }
            progLoader.setVisibility(View.GONE);
        }
        else if (ExoPlayer.STATE_BUFFERING == playbackState) {
            progLoader.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error)
    {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

}
