/*
 * Builds one stream's item list from the local database and hands the player what it needs to move
 * between items. loadFromLocalDB finds the stream's local row by its server id, fetches the items
 * that point at that row, fills three parallel lists in stored order and adds one tappable row per
 * item. A tap creates the player fragment, gives it the item's server id and the three lists, and
 * adds it to the same container as this list. idStream must be set before the view is created,
 * because the rows are built in onCreateView.
 */
package com.beltator.maombi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists one stream's items from the local database, a title and a subtitle a row. Tapping a row
 * opens the player on that item over this list.
 */
public class FragmentItemsList extends FragmentMeta {

    /**
     * Server id of the stream whose items are listed; it is matched against the srv_id column, not
     * the local _id.
     */
    public int idStream;
    public int indexStream;

    LinearLayout llContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_designs, container, false);
        llContainer = (LinearLayout) v.findViewById(R.id.ll_container);
        loadFromLocalDB();
        return v;
    }

    //A Row Of The Streams List Can Be Tapped Again Once This List Is Gone
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.IS_CLICKED = false;
    }

    void loadFromLocalDB() {
        HashMap<String,String> map = new HashMap<String,String>();
        // This map finds the stream row's local _id, which its items store as their foreign key.
        map.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_STREAM);
        map.put(MainActivity.DB_COL_SRV_ID, idStream + "");
        HashMap<String,String> mapItems = new HashMap<String,String>();
        mapItems.put(MainActivity.DB_COL_TYPE, MainActivity.DB_RECORD_TYPE_ITEM);
        mapItems.put(MainActivity.DB_COL_FOREIGN_KEY, dbC.retrieveId(map));
        ArrayList<HashMap<String,String>> records = dbC.retrieveRecords(mapItems);

        // The player steps through these lists for its previous, next and related items.
        final ArrayList<String> arrIdStream = new ArrayList<String>();
        // Index i of each list describes records.get(i), so a row's index also picks its item's id
        // and title.
        final ArrayList<String> arrIdItem = new ArrayList<String>();
        final ArrayList<String> arrItemTitle = new ArrayList<String>();
        for(HashMap<String,String> record : records){
            arrIdStream.add(idStream + "");
            arrIdItem.add(record.get(MainActivity.DB_COL_SRV_ID));
            arrItemTitle.add(record.get(MainActivity.DB_COL_TITLE));
        }

        for(int i=0;i<records.size();i++){
            LinearLayout llRow = new LinearLayout(activity.context);
            llRow.setOrientation(LinearLayout.VERTICAL);
            // Padding is in pixels: 20 left and right, 10 above and below.
            llRow.setPadding(MainActivity.SPACING, MainActivity.SPACING / 2, MainActivity.SPACING, MainActivity.SPACING / 2);
            // Title at 16 sp in bold, subtitle at 14 sp.
            addText(llRow, arrItemTitle.get(i), MainActivity.tfBold, MainActivity.TEXT_SIZE_TITLE + 2);
            addText(llRow, records.get(i).get(MainActivity.DB_COL_SUB), MainActivity.tfNormal, MainActivity.TEXT_SIZE_TITLE);
            llContainer.addView(llRow);

            // Each listener keeps its own copy of the row index, because the loop variable itself
            // can't be captured.
            final int index = i;
            llRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentSectionExo frag = new FragmentSectionExo();
                    frag.idStream = idStream;
                    frag.idItem = Integer.parseInt(arrIdItem.get(index));
                    frag.arrIdStream = arrIdStream;
                    frag.arrIdItem = arrIdItem;
                    frag.arrItemTitle = arrItemTitle;
                    // Off the back stack: the player's close button and Back remove it by its tag.
                    activity.fragMgr.beginTransaction().add(((ViewGroup)(getView().getParent())).getId(), frag, MainActivity.ACTIVITY_ITEM_DETAILS).commit();
                }
            });
        }
    }

    void addText(LinearLayout parent, String text, Typeface typeface, int size) {
        TextView tv = new TextView(activity.context);
        tv.setText(text);
        tv.setTypeface(typeface);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        parent.addView(tv);
    }
}
