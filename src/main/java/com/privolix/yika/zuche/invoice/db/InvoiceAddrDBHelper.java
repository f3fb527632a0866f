/*
 * Stores invoice delivery addresses in a local SQLite table and reads them back as InvoiceAddress
 * objects. Rows are identified by their five text fields taken together, never by the Id column,
 * so delete, update and the duplicate check all match on name, phone, arena, address and postcode
 * at once. insert consults isExists first, so the same five values are stored at most once through
 * insert. getAddressList rebuilds the whole list from the table each time it is called.
 */
package com.privolix.yika.zuche.invoice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privolix.yika.zuche.invoice.mode.InvoiceAddress;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAddrDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "invoice_address.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on next open, which drops the table
     * and every stored address with it.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "invoice_address";
    private static final String KEY_ID = "Id";
    private static final String KEY_NAME = "key_invoice_name";
    private static final String KEY_PHONE = "key_invoice_phone";
    private static final String KEY_ARENA = "key_invoice_arena";
    private static final String KEY_ADDRESS = "key_invoice_address";
    private static final String KEY_POSTCODE = "key_invoice_postcode";

    public InvoiceAddrDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Id is an integer primary key, so SQLite fills it in itself because insert never puts a
        // value for it.
        String addrSql = "create table if not exists " + TABLE_NAME + " (" + KEY_ID
                 + " integer primary key," + TABLE_NAME + " text," + KEY_NAME + " text,"
                 + KEY_PHONE + " text," + KEY_ARENA + " text,"+ KEY_ADDRESS + " text,"
               + KEY_POSTCODE + " text"+")";
        db.execSQL(addrSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: all rows are discarded and the table is rebuilt empty with the
        // current schema.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public void insert(InvoiceAddress addr) {
        // isExists returns false for null, so a null address passes this check and is stopped by
        // the null test that follows.
        if (isExists(addr))
        {
            return;
        }
        if (addr != null) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(KEY_NAME, addr.name);
            values.put(KEY_PHONE, addr.phone);
            values.put(KEY_ARENA, addr.arena);
            values.put(KEY_ADDRESS, addr.address);
            values.put(KEY_POSTCODE, addr.postCode);
            // insertOrThrow raises an SQLException instead of returning -1 when the row cannot be
            // written.
            db.insertOrThrow(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }


    public void delete(InvoiceAddress addr) {
        if( addr == null || false == isExists(addr))
        {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        // Every row whose five fields all equal addr's is removed, so duplicates written outside
        // insert would all go together.
        String where =  KEY_NAME + "=? and " + KEY_PHONE + "=? and " + KEY_ARENA + "=? and " + KEY_ADDRESS + "=?  and " + KEY_POSTCODE + "=?";
        String[] whereValue = {addr.name, addr.phone, addr.arena, addr.address,addr.postCode};
        db.delete(TABLE_NAME, where, whereValue);
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void update(InvoiceAddress oldAddr,InvoiceAddress newAddr) {
        // The edit is skipped when newAddr holds the same five values as oldAddr, compared with
        // InvoiceAddress.isEquals.
        if(newAddr == null || newAddr.isEquals(oldAddr))      //修改时未改变
        {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME,newAddr.name);
        values.put(KEY_PHONE,newAddr.phone);
        values.put(KEY_POSTCODE,newAddr.postCode);
        values.put(KEY_ADDRESS,newAddr.address);
        values.put(KEY_ARENA,newAddr.arena);

        // Matches the old values on all five fields; each matching row is rewritten, so the number
        // changed can be zero, one or more.
        String whereClause = KEY_NAME + "=? and " + KEY_PHONE + "=? and " + KEY_ARENA + "=? and " + KEY_ADDRESS + "=? and " + KEY_POSTCODE + "=?";
        String[] whereArgs = {oldAddr.name,oldAddr.phone,oldAddr.arena,oldAddr.address,oldAddr.postCode};

        db.update(TABLE_NAME, values, whereClause, whereArgs);

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public List<InvoiceAddress> getAddressList() {
        List<InvoiceAddress> list = new ArrayList<InvoiceAddress>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME, null);
        cursor.moveToFirst();
        // Each row is reached by absolute position, so the loop does not depend on where the
        // cursor starts; an empty table yields an empty list.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            InvoiceAddress bean = new InvoiceAddress();
            // Columns are looked up by name, so their order in the schema does not matter here.
            bean.name = cursor.getString(cursor.getColumnIndex(KEY_NAME));
            bean.address = cursor.getString(cursor.getColumnIndex(KEY_ADDRESS));
            bean.arena = cursor.getString(cursor.getColumnIndex(KEY_ARENA));
            bean.phone = cursor.getString(cursor.getColumnIndex(KEY_PHONE));
            bean.postCode = cursor.getString(cursor.getColumnIndex(KEY_POSTCODE));
            list.add(bean);
        }
        cursor.close();
        return list;
    }



    public boolean isExists(InvoiceAddress addr) {
        if(addr == null)
        {
            return false;
        }
        SQLiteDatabase db = getReadableDatabase();
        // An exact match on all five columns; rows differing in any one field, even only in letter
        // case, count as different.
        String sql = "SELECT * FROM " + TABLE_NAME
                + " where " + KEY_NAME + "=? and "
                + KEY_PHONE + "=? and " + KEY_ARENA + "=? "
                + "and "+ KEY_ADDRESS + "=? and " + KEY_POSTCODE + "=?";
        String[] value = {addr.name,addr.phone, addr.arena, addr.address, addr.postCode};
        Cursor cursor = db.rawQuery(sql, value);
        int count = cursor == null ? 0 : cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        // True when at least one identical row exists; a null cursor is treated as zero rows.
        return count <= 0 ? false : true;
    }

}
