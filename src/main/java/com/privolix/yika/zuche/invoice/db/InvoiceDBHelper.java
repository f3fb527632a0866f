/*
 * Keeps a list of invoice titles in a one-column SQLite table with add, remove, rename and list
 * operations. insert and delete ignore null or empty titles, and insert also refuses a title that
 * isExists already finds, logging it instead. Titles are matched by exact string equality in every
 * query. getTitleList returns all stored titles as plain strings.
 */
package com.privolix.yika.zuche.invoice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privolix.yika.common.Utils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "invoice.db";
    /**
     * Increasing this makes onUpgrade run, which drops the title table and recreates it empty.
     */
    public static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "invoice_title";
    private static final String KEY_TITLE = "key_title";

    public InvoiceDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String invoiceSql = "create table if not exists " +
                TABLE_NAME +
                " (Id integer primary key,"
                +   KEY_TITLE
                + " text" + ")";
        db.execSQL(invoiceSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public void insert(String title) {
        if (title == null || title.equals(""))
        {
            return;
        }
        // Keeps insert from storing the same title twice; the rejected title is only logged, not
        // reported to the caller.
        if (isExists(title))
        {
            Utils.MyLoge(title + " already exists");
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE,title);
        db.insertOrThrow(TABLE_NAME, null, values);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void delete(String title) {
        if (title == null || title.equals(""))
        {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Removes every row with exactly this title; nothing happens if none matches.
        db.delete(TABLE_NAME, KEY_TITLE + " = ?", new String[]{title});
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void update(String newTitle , String oldTile) {
        // Only the new title is checked; unlike insert, no isExists test is made, so renaming to a
        // title already stored leaves two equal rows.
        if (newTitle == null || newTitle.equals(""))
        {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE,newTitle);

        String whereClause = KEY_TITLE + "=?" ;
        String[] whereArgs = {oldTile};

        db.update(TABLE_NAME, values, whereClause, whereArgs);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public List<String> getTitleList() {
        List<String> list = new ArrayList<String>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        // moveToPosition sets the cursor to each row in turn, so no moveToFirst is needed before
        // the loop.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            list.add(cursor.getString(cursor.getColumnIndex(KEY_TITLE)));
        }
        cursor.close();
        return list;
    }

    public boolean isExists(String title) {
        // Starts as found and is cleared only when the query returns no rows, so a null cursor
        // also gives false.
        boolean result = true;
        SQLiteDatabase db = getReadableDatabase();
        String sql = "SELECT * FROM " + TABLE_NAME + " where " + KEY_TITLE + "=?";
        String[] value = {title};

        Cursor cursor = db.rawQuery(sql, value);
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        if(count <= 0)
        {
            result = false;
        }

        return result;
    }

}
