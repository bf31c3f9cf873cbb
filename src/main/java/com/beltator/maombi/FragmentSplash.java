/*
 * Shows a splash screen while ThreadStreams loads feeds for the user's location. A checker thread
 * running run() polls until that loader has terminated and a minimum time has passed, then
 * messages threadHandler. On the main thread, the handler re-enables Back and calls
 * activity.loadShop. Creating the view also starts NotificationService and hides the header and
 * footer. Each resume starts the loading animation, and onPause stops it.
 */
package com.beltator.maombi;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class FragmentSplash extends FragmentMeta implements IFragmentLifecycle,IRunnable {

    protected Thread threadChecker;
    protected ThreadStreams threadStream;

    /**
     * Set right after the loader starts; the checker measures the minimum splash time from this
     * value.
     */
    long threadStartTime=0;

    ImageView ivLoadingBg,ivLoading;
    RelativeLayout rlLoadingC;
    TextView tvPoweredBy;
    TextViewOutline tvName;
    Typeface tfNormal,tfBold;

    public Boolean isBegin=false;

    //Custom Handler To Receive Messages From Background Threads
    protected Handler threadHandler = new Handler() {
        public void handleMessage(Message msg) {
            activity.app.ENABLE_BACK=true;
            activity.loadShop();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_splash, container, false);
        // Back stays disabled until the handler runs.
        activity.app.ENABLE_BACK=false;
        // When isBegin is true, the frame is unclickable from creation until onPause restores it.
        if(isBegin){
            activity.IS_CLICKABLE_FRAME=false;
        }

        // This must come before the loader is built, because ThreadStreams takes the location ids
        // that this call fills in.
        activity.populateLocation();

        //Start Feeds Finder Thread
        threadStream = new ThreadStreams(activity.myCountryId,activity.myStateId,activity.myCityId,dbC);
        threadStream.start();
        threadStartTime = System.currentTimeMillis();

        threadChecker = new Thread(this);
        threadChecker.start();


        //Start Notification Service
        Intent i = new Intent(activity.context, NotificationService.class);
        activity.startService(i);

        // Hides Footer And Header
        MainActivity.hideHeaderFooter();

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        storeClassVariables();
        initUIHandles();
        initUIListeners();
        formatUI();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(isBegin){
            activity.IS_CLICKABLE_FRAME=true;
        }
        // animation is assigned in formatUI, which runs in onResume, so it is set whenever a pause
        // follows a resume.
        animation.stop();
    }

    private AnimationDrawable animation;


    @Override
    public void run() {
        Looper.prepare();

        //Wait For Feeds To Load
        Boolean RUN_FLAG=true;
        while(RUN_FLAG){
            long currTime= System.currentTimeMillis();
            // Both conditions must hold to end the loop. For example, if the loader ends after 1 s
            // and the minimum is 3 s, polling continues until 3 s have passed.
            if(threadStream.getState().name().equals(MainActivity.TH_STATE_TERM)){

                if(currTime -threadStartTime >MainActivity.TH_SPLASH_MIN_DURATION){
                    RUN_FLAG=false;
                }
            }

            try{
                // Polling at this interval means the handoff can lag the finish by up to one
                // interval.
                Thread.sleep(MainActivity.TH_CHECKER_DURATION);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //Notify The Handler That Loading Has Finished
        threadHandler.sendEmptyMessage(0);
    }

    @Override
    public void setRunFlag(Boolean value) {

    }

    @Override
    public void storeClassVariables() {
    }

    @Override
    public void initUIHandles() {
        ivLoading = (ImageView) v.findViewById(R.id.iv_loading);
        ivLoadingBg = (ImageView) v.findViewById(R.id.iv_loading_bg);
        rlLoadingC = (RelativeLayout)v.findViewById(R.id.rl_loading_c);
        tvPoweredBy = (TextView)v.findViewById(R.id.tv_powered_by);
    }

    @Override
    public void initUIListeners() {
    }

    @Override
    public void formatUI() {
        Random r = new Random();
        // The random index is drawn from LOADING_PIC_COUNT choices, but the image always uses
        // loading_gif.
        int i1 = r.nextInt(MainActivity.LOADING_PIC_COUNT);
        ivLoading.setBackgroundResource(R.drawable.loading_gif);
        // The animation must be read from the background after setBackgroundResource, because that
        // is when the drawable is created.
        animation = (AnimationDrawable)ivLoading.getBackground();
        animation.start();
        tfNormal = Typeface.createFromAsset(activity.getAssets(), "NotoSans-Regular.ttf");
        tfBold = Typeface.createFromAsset(activity.getAssets(), "NotoSans-Bold.ttf");
        Typeface tfFredoka = Typeface.createFromAsset(activity.getAssets(), "FredokaOne-Regular.ttf");

        tvPoweredBy.setTypeface(tfNormal);

        // The single-argument setTextSize uses sp units.
        tvPoweredBy.setTextSize(20);
        tvPoweredBy.setTextColor(activity.getResources().getColor(R.color.white));
    }
}
