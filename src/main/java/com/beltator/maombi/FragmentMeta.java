package com.beltator.maombi;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the app's screens: the root view, the hosting activity and its database controller,
 * the last two set on attach.
 */
public class FragmentMeta extends Fragment {

    public View v;
    public MainActivity activity;
    public DBController dbC;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
        dbC = activity.dbC;
    }
}
