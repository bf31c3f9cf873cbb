package com.beltator.maombi;

import android.app.Application;

/**
 * The application. Holds the flags that the screens share through activity.app.
 */
public class App extends Application {

    public Boolean ENABLE_SYNC=true;
    public Boolean ENABLE_BACK=true;
    public Boolean ISGOINGOUTOFAPP=false;
    public Boolean AD_INTER_CLICKED=false;
}
