/*
 * Stores the pick-up and return details of short-lease orders in one SQLite table and reads them
 * back. insert writes either an address or a store for each side, as the order's flags choose.
 * getListData rebuilds orders from the stored store ids: an id above zero means a store, anything
 * else means an address. delete removes rows by order id. Both write paths run inside a
 * transaction.
 */
package com.privolix.yika.zuche.track.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privolix.yika.selectcity.mode.ZuCheCity;
import com.privolix.yika.zuche.mode.ZuCheAddress;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.util.ArrayList;
import java.util.List;

public class TrackDBHelper extends SQLiteOpenHelper {
	// 数据库名称
	public static final String TRACK_DB_NAME = "yi_track.db";
	/**
	 * Raising this version makes onUpgrade drop the table, so every stored record is lost.
	 */
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "track";
	/**
	 * The order id is stored as text, and delete matches rows on it.
	 */
	public static final String KEY_ORDER_ID="key_order_id";
	// 取车城市
	public static final String KEY_CITY_ID = "city_id";
	public static final String KEY_CITY_NAME = "city_name";
	public static final String KEY_STORE_ID = "store_id";
	public static final String KEY_STORE_NAME = "store_name";
	public static final String KEY_TAKE_CAR_ADDR = "take_car_addr";
	
	// 还车城市
	public static final String KEY_RETURN_CITY_ID = "return_city_id";
	public static final String KEY_RETURN_CITY_NAME = "return_city_name";
	public static final String KEY_RETURN_STORE_ID = "return_store_id";
	public static final String KEY_RETURN_STORE_NAME = "return_store_name";
	public static final String KEY_RETURN_CAR_ADDR = "return_car_addr";

	/**
	 * 默认构造方法
	 * 
	 * @param context
	 */
	public TrackDBHelper(Context context) {
		super(context, TRACK_DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getListData sorts on this Id column. SQLite assigns it when insert leaves it out, so
		// rows normally come back in the order they were saved.
		String sql = "create table if not exists " + TABLE_NAME + " (Id integer primary key" // 自增ID主键
				+ "," + KEY_CITY_ID + " integer" 
				+ "," + KEY_CITY_NAME + " text" 
				+ "," + KEY_STORE_ID + " integer" 
				+ "," + KEY_STORE_NAME + " text" 
				+ "," + KEY_TAKE_CAR_ADDR + " text" 
				+ "," + KEY_RETURN_CITY_ID + " integer" 
				+ "," + KEY_RETURN_CITY_NAME + " text" 
				+ "," + KEY_RETURN_STORE_ID + " integer" 
				+ "," + KEY_RETURN_STORE_NAME + " text" 
				+ "," + KEY_RETURN_CAR_ADDR + " text"
				+ "," + KEY_ORDER_ID + " text"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped and recreated rather than migrated, so upgrading discards all track
		// rows.
		String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sql);
		onCreate(db);
	}

	public void insert(ZuCheShortOrder order) {
		// An order that lacks either city is skipped without error, and nothing is written.
		if(order!=null && order.takeCarCity!=null && order.returnCarCity!=null){
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				// 构造添加对象
				ContentValues mContentValues = new ContentValues();
				mContentValues.put(KEY_CITY_ID, order.takeCarCity.city_id);
				mContentValues.put(KEY_CITY_NAME, order.takeCarCity.city_name);
				mContentValues.put(KEY_RETURN_CITY_ID, order.returnCarCity.city_id);
				mContentValues.put(KEY_RETURN_CITY_NAME, order.returnCarCity.city_name);
				// Only one pair of columns is filled for each side. The other pair stays NULL,
				// which getListData reads back as a store id of 0.
				if(order.isTakeCarAddr){
					mContentValues.put(KEY_TAKE_CAR_ADDR, order.takeCarAddress.addr);
				}else{
					mContentValues.put(KEY_STORE_ID, order.takeCarStore.store_id);
					mContentValues.put(KEY_STORE_NAME, order.takeCarStore.store_name);
				}
				
				if(order.isReturnCarAddr){
					mContentValues.put(KEY_RETURN_CAR_ADDR, order.returnCarAddress.addr);
				}else{
					mContentValues.put(KEY_RETURN_STORE_ID, order.returnCarStore.store_id);
					mContentValues.put(KEY_RETURN_STORE_NAME, order.returnCarStore.store_name);
				}
				mContentValues.put(KEY_ORDER_ID, order.orderId);
				// 执行添加
				db.insertOrThrow(TABLE_NAME, null, mContentValues);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
	
	public void delete(String orderId) {
		// A null or empty id does nothing.
		if(orderId!=null && !orderId.equals("")){
			SQLiteDatabase db = getWritableDatabase();
			db.beginTransaction();
			try {
				// Every row with this order id is removed, so duplicate inserts of one order all
				// go together.
				db.delete(TABLE_NAME,KEY_ORDER_ID+" = ?",new String[]{orderId});
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * 按Id顺序获取全部踪迹数据
	 * 
	 * @return
	 */
	public List<ZuCheShortOrder> getListData() {
		List<ZuCheShortOrder> list=new ArrayList<ZuCheShortOrder>();
		SQLiteDatabase db = getReadableDatabase();
		// 查询数据
		Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY " + "Id", null);
		// Rows are visited by position from 0 to count minus 1.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			ZuCheShortOrder order=new ZuCheShortOrder();
			order.takeCarCity=new ZuCheCity();
			order.takeCarCity.city_id=cursor.getInt(cursor.getColumnIndex(KEY_CITY_ID));
			order.takeCarCity.city_name=cursor.getString(cursor.getColumnIndex(KEY_CITY_NAME));
			
			order.returnCarCity=new ZuCheCity();
			order.returnCarCity.city_id=cursor.getInt(cursor.getColumnIndex(KEY_RETURN_CITY_ID));
			order.returnCarCity.city_name=cursor.getString(cursor.getColumnIndex(KEY_RETURN_CITY_NAME));
			
			// Rows saved with an address leave store_id NULL, which reads as 0 here. For example,
			// store_id 12 with take_car_addr NULL gives a store order with id 12, while store_id 0
			// gives an address order.
			int store_id=cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID));
			if(store_id>0){
				order.isTakeCarAddr=false;
				order.takeCarStore =new YKStore();
				order.takeCarStore.store_name=cursor.getString(cursor.getColumnIndex(KEY_STORE_NAME));
				order.takeCarStore.store_id=cursor.getInt(cursor.getColumnIndex(KEY_STORE_ID));
			}else{
				order.isTakeCarAddr=true;
				order.takeCarAddress=new ZuCheAddress();
				order.takeCarAddress.addr=cursor.getString(cursor.getColumnIndex(KEY_TAKE_CAR_ADDR));
			}
			
			// The return side uses the same rule: a return store id above 0 selects the store,
			// otherwise the saved return address is used.
			int return_store_id=cursor.getInt(cursor.getColumnIndex(KEY_RETURN_STORE_ID));
			if(return_store_id>0){
				order.isReturnCarAddr=false;
				order.returnCarStore =new YKStore();
				order.returnCarStore.store_name=cursor.getString(cursor.getColumnIndex(KEY_RETURN_STORE_NAME));
				order.returnCarStore.store_id=cursor.getInt(cursor.getColumnIndex(KEY_RETURN_STORE_ID));
			}else{
				order.isReturnCarAddr=true;
				order.returnCarAddress=new ZuCheAddress();
				order.returnCarAddress.addr=cursor.getString(cursor.getColumnIndex(KEY_RETURN_CAR_ADDR));
			}
			list.add(order);
		}
		// The cursor is closed only after every row has been copied into new order objects, so the
		// returned list does not depend on it.
		cursor.close();
		return list;
	}

}
