/*
 * Builds a scrolling list of stream rows from the local database: one row for each stream record
 * after the first NUM_INIT_SCREENS, each with a square cover image, a title and the description of
 * the stream's first item. Images come from one of three places. An already cached file is decoded
 * at once. A missing file is fetched by a background thread running this fragment's run(). If
 * there is no picture, a placeholder is used. Every path ends in a message to threadHandler, whose
 * what field is the image view id, so the main thread sets the bitmap. Tapping a row opens
 * FragmentItemsList for that stream on the back stack.
 */
package com.beltator.maombi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FragmentDesigns extends FragmentMeta implements IFragmentLifecycle,IRunnable {

    LinearLayout llContainer;

    /**
     * Each cover ImageView gets id IV_ID_PREFIX plus its record index, for example 4005 for record
     * 5. That same number travels as msg.what and in the download thread's name, so the handler
     * can find the view again.
     */
    int IV_ID_PREFIX=4000;
    int TV_ID_PREFIX=6000;
    Boolean RUN_FLAG=false;

    VideoView videoGhana;
    RelativeLayout rlVideoContainer;

    //Custom Handler To Receive Messages From Background Threads
    protected Handler threadHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The getResources call throws IllegalStateException if the fragment is no longer
            // attached when a late download arrives; that case is swallowed and the image is left
            // unchanged.
            try {
                Bitmap bmp = (Bitmap)msg.obj;
                if(bmp!=null){
                    MLog.log("Image Not Null" + msg.what);
                    ImageView iv = (ImageView) v.findViewById(msg.what);
                    iv.setImageBitmap(bmp);
                }else{
                    MLog.log("Image Null" + msg.what);
                    ImageView iv = (ImageView) v.findViewById(msg.what);
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.cover));
                }
            }catch(IllegalStateException e){}

        }
    };

    /**
     * Reassigned for every download that is started, so it only references the most recently
     * started thread.
     */
    Thread thPictDownload;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The steps run in this order because v must exist before the handles are looked up, and
        // llContainer must be set before loadFromLocalDB adds rows to it.
        v = inflater.inflate(R.layout.fragment_designs, container, false);
        activity.lastCreatedActivity = MainActivity.ACTIVITY_DESIGNS;
        activity.showHeaderFooter();
        storeClassVariables();
        initUIHandles();
        initUIListeners();
        formatUI();
        loadFromLocalDB();
        return v;
    }


    /**
     * Nothing is built unless dbC is set and open. Records before NUM_INIT_SCREENS are skipped and
     * never shown here.
     */
    void loadFromLocalDB(){
        /*
        Load Designs From Local Database
         */
        //Retrieve Categories
        HashMap<String,String> map = new HashMap<String,String>();
        // The filter selects only stream-type records; the item and picture queries below narrow
        // further by foreign key.
        map.put(MainActivity.DB_COL_TYPE,MainActivity.DB_RECORD_TYPE_STREAM);
        ArrayList<HashMap<String,String>> records=null;
        if(dbC!=null){
            if(dbC.isOpen()){
                dbC.isAvailable();
                records = dbC.retrieveRecords(map);
            }

            //If Categories Found Then Populate Them
            if(records!=null && records.size()>= MainActivity.NUM_INIT_SCREENS){
                // Clearing first keeps repeated loads from stacking duplicate rows.
                llContainer.removeAllViews();
                for(int i= MainActivity.NUM_INIT_SCREENS;i<records.size();i++){
                    HashMap<String,String> map1 = records.get(i);
                    // Both ids come from the record as strings; parseInt throws
                    // NumberFormatException if either one is missing or not numeric.
                    final int idSrvStream = Integer.parseInt(map1.get(MainActivity.DB_COL_SRV_ID));
                    int _idStream =Integer.parseInt(map1.get(MainActivity.DB_COL_ID));

                    /*
                    Get The Item Record Related To This Stream
                     */
                    HashMap<String,String> mapItem = new HashMap<String,String>();
                    mapItem.put(MainActivity.DB_COL_TYPE,MainActivity.DB_RECORD_TYPE_ITEM);
                    // Items are linked to a stream by its local id, not by the server id kept in
                    // idSrvStream.
                    mapItem.put(MainActivity.DB_COL_FOREIGN_KEY,_idStream + "");
                    ArrayList<HashMap<String,String>> recordsItems=null;
                    if(dbC.isOpen()){
                        dbC.isAvailable();
                        recordsItems = dbC.retrieveRecords(mapItem);
                    }
                    // Only the first matching item is used. A stream with no item record gets no
                    // row at all, so the row count can be lower than the record count.
                    if(recordsItems.size()>0){
                        HashMap<String,String> mapItem1 = recordsItems.get(0);
                        String _idItem=mapItem1.get(MainActivity.DB_COL_ID);
                        String description = mapItem1.get(MainActivity.DB_COL_SUB);

                        //Create A Row
                        final LinearLayout llRowC = new LinearLayout(activity.context);
                        llRowC.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        paramsLL.setMargins(10, 10, 10, 2);
                        llRowC.setLayoutParams(paramsLL);
                        llContainer.addView(llRowC);
                        // The image is a square one third of the screen wide, and the row is 15%
                        // taller. For a width of 1080 this gives a 360 px image in a 414 px row.
                        final int imgHeight = MainActivity.SCREEN_WIDTH / 3;
                        final int rowHeight = (int) (imgHeight * 1.15);

                        //Create Columns
                        RelativeLayout rlRow = new RelativeLayout(activity.context);
                        LinearLayout.LayoutParams paramsLL1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                rowHeight);
                        rlRow.setLayoutParams(paramsLL1);
                        llRowC.addView(rlRow);
                        // The loop variable is copied into a final local so the click listener can
                        // capture the record index.
                        final int index = i;
                        llRowC.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // IS_CLICKED stops quick repeated taps from adding several
                                // item-list fragments; it is set here and not cleared in this
                                // file.
                                if(!activity.IS_CLICKED){
                                    activity.IS_CLICKED=true;
                                    FragmentItemsList frag = new FragmentItemsList();
                                    frag.idStream=idSrvStream;
                                    frag.indexStream=index;
                                    // The new fragment is added into the same container that holds
                                    // this fragment's view, and it is put on the back stack so
                                    // Back returns to this list.
                                    activity.fragMgr.beginTransaction().add(((ViewGroup)(getView().getParent())).getId(),frag, MainActivity.ACTIVITY_ITEM_LIST).addToBackStack(MainActivity.ACTIVITY_ITEM_LIST).commit();
                                }
                            }
                        });


                        ImageView iv = new ImageView(activity.context);
                        RelativeLayout.LayoutParams rParamsIv = new RelativeLayout.LayoutParams(
                                imgHeight,
                                imgHeight);
                        rParamsIv.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        rParamsIv.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // The left margin is a tenth of the screen width, for example 108 px at a
                        // width of 1080.
                        rParamsIv.setMargins(MainActivity.SCREEN_WIDTH/10, MainActivity.SPACING, 0, MainActivity.SPACING);
                        iv.setLayoutParams(rParamsIv);
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.cover));

                        iv.setId(IV_ID_PREFIX + i);
                        // setCropToPadding does not exist on older platform versions, where the
                        // call throws NoSuchMethodError; that error is ignored.
                        try {iv.setCropToPadding(true);}catch(NoSuchMethodError e){}
                        iv.setPadding(3, 3, 3, 3);

                        try {
                            if (i % 4 == 0) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            if (i % 4 == 1) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            if (i % 4 == 2) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            if (i % 4 == 3) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }catch(Exception e){
                            if (i % 4 == 0) {
                            }
                            if (i % 4 == 1) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            if (i % 4 == 2) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                            if (i % 4 == 3) {
                                iv.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        }

                        if (i % 2 == 1) {
                        }


                        // FIT_XY stretches any bitmap to the square, whatever its aspect ratio.
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        rlRow.addView(iv);

                        // Division happens before the scaling. At a width of 1080 this is 540 ×
                        // 1.1 = 594, minus twice SPACING.
                        int textWidth = (int) (MainActivity.SCREEN_WIDTH / 2 * 1.1) - MainActivity.SPACING * 2;
                        LinearLayout llText = new LinearLayout(activity.context);
                        RelativeLayout.LayoutParams rParamsll = new RelativeLayout.LayoutParams(
                                textWidth,
                                rowHeight);
                        rParamsll.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        rParamsll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        llText.setOrientation(LinearLayout.VERTICAL);
                        llText.setLayoutParams(rParamsll);
                        rlRow.addView(llText);

                        //Put Text Label To The Right
                        TextViewOutline tv = new TextViewOutline(activity.context);
                        LinearLayout.LayoutParams rParamsTv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                        tv.setLayoutParams(rParamsTv);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding(0, MainActivity.SPACING / 2, MainActivity.SPACING / 2, 0);
                        tv.setText(map1.get(MainActivity.DB_COL_NAME));
                        tv.setTypeface(MainActivity.tfNormal);
                        tv.setTextColor(activity.getResources().getColor(R.color.text_color));
                        tv.setShadowLayer(10.0f, 0, 0, activity.getResources().getColor(R.color.text_shadow));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (MainActivity.TEXT_SIZE_TITLE * 1.8));
                        tv.setLineSpacing(0, 0.8f);
                        // A fixed three lines keeps the title block the same height for short and
                        // long names.
                        tv.setLines(3);
                        llText.addView(tv);

                        MLog.log("Item Id = " + _idItem);

                        TextView tvDesc = new TextView(activity.context);
                        LinearLayout.LayoutParams rParamsTvDesc = new LinearLayout.LayoutParams(textWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
                        tvDesc.setLayoutParams(rParamsTvDesc);
                        tvDesc.setText(description);
                        tvDesc.setGravity(Gravity.LEFT);
                        tvDesc.setPadding(0, MainActivity.SPACING / 2, MainActivity.SPACING / 2, 0);
                        tvDesc.setTextColor(getResources().getColor(R.color.white));
                        tvDesc.setTypeface(MainActivity.tfNormal);
                        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.TEXT_SIZE_TITLE * 1.1f);
                        tvDesc.setLineSpacing(0, 1.2f);
                        llText.addView(tvDesc);


                        //Add Pictures for This Record If Any
                        HashMap<String,String> mapPictures = new HashMap<String,String>();
                        mapPictures.put(MainActivity.DB_COL_TYPE,MainActivity.DB_RECORD_TYPE_PICTURE);
                        mapPictures.put(MainActivity.DB_COL_FOREIGN_KEY,_idItem);
                        //Retrieve Pictures if any
                        ArrayList<HashMap<String,String>> recordsPictures=null;
                        if(dbC.isOpen()){
                            dbC.isAvailable();
                            recordsPictures = dbC.retrieveRecords(mapPictures);
                        }
                        MLog.log("Pictures found = " + recordsPictures.toString());

                        //Attempt To Load First Picture
                        String picture="";
                        if(recordsPictures.size()>0){
                            HashMap<String,String> mapPictures1 = recordsPictures.get(0);
                            picture = mapPictures1.get(MainActivity.DB_COL_PATH_PROC);
                        }

                        if(picture.length()>0){
                            // A cached file is decoded here on the calling thread, scaled down to
                            // fit IMG_TH_MAX_SIZE, and then posted through the handler like a
                            // downloaded one.
                            if(activity.checkIfExistsInExternalStorage(picture)){
                                String filePath=MainActivity.STORAGE_PATH + "/" + picture;
                                Bitmap bmp = new ImageProcessingFunctions().decodeSampledBitmapFromFile(filePath,MainActivity.IMG_TH_MAX_SIZE,MainActivity.IMG_TH_MAX_SIZE);
                                Message msg = new Message();
                                msg.obj=bmp;
                                msg.what=IV_ID_PREFIX+i;
                                MLog.log("Sending message to " + msg.what);
                                // The message is queued, not run inline, so the image is set after
                                // this method returns; the view already exists because it was
                                // added above.
                                threadHandler.sendMessage(msg);
                            }else{
                                //Download Picture From Server

                                thPictDownload = new Thread(this);
                                // The thread name is the only way the file name and view id reach
                                // run(), for example "a.jpg;4005". A picture name containing a
                                // semicolon would split wrongly there.
                                thPictDownload.setName(picture+";"+ (IV_ID_PREFIX + i));
                                thPictDownload.start();
                            }
                        }else{

                            // With no picture, a null bitmap makes the handler show the cover
                            // drawable.
                            Message msg = new Message();
                            msg.obj=null;
                            msg.what=IV_ID_PREFIX+i;
                            MLog.log("Sending message to " + msg.what);
                            threadHandler.sendMessage(msg);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void initUIHandles() {
        rlVideoContainer = (RelativeLayout)v.findViewById(R.id.rl_video_container);
        llContainer = (LinearLayout)v.findViewById(R.id.ll_container);
    }

    @Override
    public void formatUI() {
        activity.highlightFooter(1);
        // Sync is turned on each time this screen is formatted.
        activity.app.ENABLE_SYNC=true;
        activity.ivHeadCamera.setVisibility(View.VISIBLE);
    }

    @Override
    public void storeClassVariables() {

    }

    @Override
    public void initUIListeners() {

    }

    /*
    Methods From IRunnable
     */
    @Override
    public void run() {
        //Pull Image From The Server
        Looper.prepare();
        Thread t = Thread.currentThread();
        // The name set before start() is split into the file name and the target view id.
        String[] strArr= t.getName().split(";");
        String url=MainActivity.UPLOADS+"/"+strArr[0];
        int id=Integer.parseInt(strArr[1]);
        Bitmap bmp = new ImageProcessingFunctions().decodeSampledBitmapFromStream(url,MainActivity.IMG_TH_MAX_SIZE,MainActivity.IMG_TH_MAX_SIZE);
        Message msg = new Message();
        msg.obj=bmp;
        msg.what=id;
        MLog.log("Sending message to " + msg.what);
        // The bitmap is shown before it is written to disk, so the display does not wait for the
        // save.
        threadHandler.sendMessage(msg);

        // The file is saved under STORAGE_PATH with the same name that is passed to the cache
        // check, so a later load can take the local branch.
        String filePath=MainActivity.STORAGE_PATH + "/" + strArr[0];
        File file = new File(filePath);
        // An existing file is deleted first, so the new stream writes a fresh copy.
        if(file.exists()){
            file.delete();
        }
        // try-with-resources closes the stream even if compress fails. PNG is lossless, so the
        // quality value 90 is ignored.
        try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath())) {
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setRunFlag(Boolean value) {
        // Stores the flag passed in through the IRunnable interface.
        RUN_FLAG=value;
    }

}
