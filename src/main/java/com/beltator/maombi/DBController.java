package com.beltator.maombi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The local database: one table of typed records whose columns are MainActivity's DB_COL_*
 * names, every value kept as text. A map of column to value selects the records where every
 * given column equals its value.
 */
public class DBController extends SQLiteOpenHelper {

    static final String TABLE="records";
    static final String[] COLUMNS={MainActivity.DB_COL_TYPE,MainActivity.DB_COL_SRV_ID,MainActivity.DB_COL_FOREIGN_KEY,
            MainActivity.DB_COL_NAME,MainActivity.DB_COL_TITLE,MainActivity.DB_COL_SUB,MainActivity.DB_COL_CONTENT,
            MainActivity.DB_COL_TIMESTAMP,MainActivity.DB_COL_URL,MainActivity.DB_COL_CAPTION,MainActivity.DB_COL_PATH_PROC,
            MainActivity.DB_COL_EXTRA_1,MainActivity.DB_COL_EXTRA_2,MainActivity.DB_COL_EXTRA_3,MainActivity.DB_COL_EXTRA_4,
            MainActivity.DB_COL_EXTRA_5,MainActivity.DB_COL_EXTRA_6,MainActivity.DB_COL_EXTRA_7,MainActivity.DB_COL_EXTRA_10};

    SQLiteDatabase db;

    public DBController(Context context) {
        super(context, "maombi.db", null, 1);
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE " + TABLE + " (" + MainActivity.DB_COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT";
        for(String column : COLUMNS){
            sql += ", " + column + " TEXT";
        }
        db.execSQL(sql + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public boolean isAvailable() {
        return isOpen();
    }

    /**
     * Returns the new record's local id.
     */
    public long insertRecord(HashMap<String,String> map) {
        ContentValues values = new ContentValues();
        for(Map.Entry<String,String> entry : map.entrySet()){
            values.put(entry.getKey(), entry.getValue());
        }
        return db.insert(TABLE, null, values);
    }

    /**
     * The matching records in the order they were stored, each a map of column to text.
     */
    public ArrayList<HashMap<String,String>> retrieveRecords(HashMap<String,String> map) {
        ArrayList<String> args = new ArrayList<String>();
        Cursor cursor = db.query(TABLE, null, where(map, args), args.toArray(new String[0]), null, null, MainActivity.DB_COL_ID);
        ArrayList<HashMap<String,String>> records = new ArrayList<HashMap<String,String>>();
        while(cursor.moveToNext()){
            HashMap<String,String> record = new HashMap<String,String>();
            for(int i=0;i<cursor.getColumnCount();i++){
                record.put(cursor.getColumnName(i), cursor.getString(i));
            }
            records.add(record);
        }
        cursor.close();
        return records;
    }

    /**
     * The local id of the first matching record, or null when none matches.
     */
    public String retrieveId(HashMap<String,String> map) {
        ArrayList<HashMap<String,String>> records = retrieveRecords(map);
        return records.size()>0 ? records.get(0).get(MainActivity.DB_COL_ID) : null;
    }

    public int deleteRecord(HashMap<String,String> map) {
        ArrayList<String> args = new ArrayList<String>();
        return db.delete(TABLE, where(map, args), args.toArray(new String[0]));
    }

    //Every Column Must Equal Its Value, Passed As A Parameter
    String where(HashMap<String,String> map, ArrayList<String> args) {
        String where = "";
        for(Map.Entry<String,String> entry : map.entrySet()){
            where += (where.length()>0 ? " AND " : "") + entry.getKey() + "=?";
            args.add(entry.getValue());
        }
        return where;
    }
}
