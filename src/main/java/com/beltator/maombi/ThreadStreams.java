/*
 * Replaces the cached stream tree in one run. It fetches the whole JSON array first and only then
 * deletes the old streams, items, pictures and attachments, so a failed request or parse returns
 * before anything is touched. Each inserted row's local id becomes the foreign key of its
 * children, which is how later lookups by server id walk from a stream to its items.
 */
package com.beltator.maombi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.HashMap;

/**
 * Fetches the streams of a location from the feeds server and puts them, with their items,
 * pictures and attachments, in place of the ones stored before. Download records (type video)
 * stay. When the server can't be reached or answers nonsense, nothing is changed.
 */
public class ThreadStreams extends Thread {

    /**
     * Location filter sent as query parameters, e.g. /streams?country=3&state=0&city=0 for a
     * request that covers a whole country.
     */
    int countryId,stateId,cityId;
    DBController dbC;

    public ThreadStreams(int countryId, int stateId, int cityId, DBController dbC) {
        this.countryId = countryId;
        this.stateId = stateId;
        this.cityId = cityId;
        this.dbC = dbC;
    }

    @Override
    public void run() {
        JSONArray streams;
        try {
            String url = MainActivity.SERVER_URL + "/streams?country=" + countryId + "&state=" + stateId + "&city=" + cityId;
            // The body is read whole and decoded as UTF-8; anything but a top-level JSON array
            // throws and ends the run here.
            streams = new JSONArray(new String(ImageProcessingFunctions.readBytes(new URL(url).openStream()), "UTF-8"));
        } catch (Exception e) {
            MLog.log("Streams not loaded: " + e);
            return;
        }

        String[] types={MainActivity.DB_RECORD_TYPE_STREAM,MainActivity.DB_RECORD_TYPE_ITEM,MainActivity.DB_RECORD_TYPE_PICTURE,MainActivity.DB_RECORD_TYPE_ATTACHMENT};
        for(String type : types){
            // A map holding only the type matches every row of that type, so each listed type is
            // wiped entirely; video rows are not in the list.
            dbC.deleteRecord(record(type, null));
        }

        for(int i=0;i<streams.length();i++){
            JSONObject stream = streams.optJSONObject(i);
            HashMap<String,String> mapStream = record(MainActivity.DB_RECORD_TYPE_STREAM, null);
            mapStream.put(MainActivity.DB_COL_SRV_ID, stream.optString("id"));
            mapStream.put(MainActivity.DB_COL_NAME, stream.optString("name"));
            // Local row id of the new stream, used as its items' foreign key.
            long _idStream = dbC.insertRecord(mapStream);

            JSONArray items = stream.optJSONArray("items");
            // A stream without an items array simply gets no items.
            for(int j=0;items!=null && j<items.length();j++){
                JSONObject item = items.optJSONObject(j);
                HashMap<String,String> mapItem = record(MainActivity.DB_RECORD_TYPE_ITEM, _idStream);
                mapItem.put(MainActivity.DB_COL_SRV_ID, item.optString("id"));
                mapItem.put(MainActivity.DB_COL_TITLE, item.optString("title"));
                mapItem.put(MainActivity.DB_COL_SUB, item.optString("sub"));
                mapItem.put(MainActivity.DB_COL_CONTENT, item.optString("content"));
                // A missing timestamp is stored as 0.
                mapItem.put(MainActivity.DB_COL_TIMESTAMP, String.valueOf(item.optLong("timestamp")));
                long _idItem = dbC.insertRecord(mapItem);

                JSONArray pictures = item.optJSONArray("pictures");
                for(int k=0;pictures!=null && k<pictures.length();k++){
                    HashMap<String,String> mapPicture = record(MainActivity.DB_RECORD_TYPE_PICTURE, _idItem);
                    // Pictures are plain strings kept in path_proc.
                    mapPicture.put(MainActivity.DB_COL_PATH_PROC, pictures.optString(k));
                    dbC.insertRecord(mapPicture);
                }
                JSONArray attachments = item.optJSONArray("attachments");
                for(int k=0;attachments!=null && k<attachments.length();k++){
                    JSONObject attachment = attachments.optJSONObject(k);
                    HashMap<String,String> mapAttachment = record(MainActivity.DB_RECORD_TYPE_ATTACHMENT, _idItem);
                    mapAttachment.put(MainActivity.DB_COL_URL, attachment.optString("url"));
                    mapAttachment.put(MainActivity.DB_COL_CAPTION, attachment.optString("caption"));
                    dbC.insertRecord(mapAttachment);
                }
            }
        }
    }

    /**
     * record("item", 7L) gives type=item and foreign_key=7; a null key leaves the column out,
     * which lets the deletes match by type alone.
     */
    HashMap<String,String> record(String type, Long foreignKey) {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(MainActivity.DB_COL_TYPE, type);
        if(foreignKey!=null){
            map.put(MainActivity.DB_COL_FOREIGN_KEY, String.valueOf(foreignKey));
        }
        return map;
    }
}
