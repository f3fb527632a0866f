/*
 * Holds one store's data and derives its opening schedule. open_time and end_time are "HH:mm"
 * strings turned into seconds since midnight. Those seconds feed the half-hour slot list and the
 * 60-day pickup and return day lists, which are in epoch seconds at local midnight. storeType
 * marks a row as ITEM or SECTION for the list adapters, and compareTo orders stores by their
 * arena.
 */
package com.privolix.yika.zuche.store.mode;

import com.privolix.yika.zuche.mode.ZuCheAddress;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YKStore implements Serializable,Cloneable,Comparable{
	public static final int ITEM = 1;
	public static final int SECTION = 2;
	
	public String store_name;
	public int store_id;
	public ZuCheAddress address = null;
	public String cid;
	public String phone;
	public String open_time;
	public String end_time;
	public boolean isAirport;
	public boolean isTrainStation;
	public boolean isBusStation;
	public YKStoreArena arena;
	public int storeType;
	
	/**
	 * Example: "08:30" gives 8*3600+30*60 = 30600. Null, empty or a value without exactly one
	 * colon gives -1, and non-numeric parts throw NumberFormatException.
	 */
	public int getOpenTime(){
		int r = -1;
		if(open_time==null||open_time.equals("")){
			return r;
		}
		String[] arr = open_time.split(":");
		if(arr!=null&&arr.length==2){
			int h = Integer.parseInt(arr[0]);
			int m = Integer.parseInt(arr[1]);
			r = h*3600+m*60;
			return r;
		}
		return r;
	}
	
	public int getEndTime(){
		int r = -1;
		if(end_time==null||end_time.equals("")){
			return r;
		}
		String[] arr = end_time.split(":");
		if(arr!=null&&arr.length==2){
			int h = Integer.parseInt(arr[0]);
			int m = Integer.parseInt(arr[1]);
			r = h*3600+m*60;
			return r;
		}
		return r;
	}
	/**
	 * Slots run every 1800 seconds from opening through closing inclusive, so 09:00 to 10:00 gives
	 * 32400, 34200 and 36000. An unset time gives null, and a closing time before opening gives an
	 * empty list.
	 */
	public ArrayList<Integer> getDayTimeList(){
		int openTime = getOpenTime(),endTime = getEndTime();;
		if(openTime==-1||endTime==-1){
			return null;
		}
		ArrayList<Integer> list = new ArrayList<Integer>();
		for(int i=openTime;i<=endTime;){
			list.add(i);
			i += 30*60;
		}
		
		return list;
	}
	
	/**
	 * Returns 60 consecutive day starts in seconds, beginning today, or tomorrow once no time is
	 * left today: a time must be at least an hour ahead (ZuCheTimePickerPopup), so today ends an
	 * hour before closing.
	 */
	public ArrayList<Long> getActiveDayList(){
		ArrayList<Long> list = new ArrayList<Long>();
		long time =  System.currentTimeMillis();
		long day_time = time/1000;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String d = sdf.format(new Date(time)) ;
		try {
			day_time = sdf.parse(d).getTime()/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: with closing at 20:00 and the time now 19:30, now plus an hour is past closing,
		// so the list starts tomorrow. With no end_time, getEndTime returns -1 and the list always
		// starts tomorrow.
		if(time+3600*1000L>(day_time+getEndTime())*1000L){
			day_time += 24*3600;
		}
		
		for(int i=0;i<60;i++){
			list.add(day_time+i*24*3600);
		}
		
		return list;
	}
	
	/**
	 * Takes a pickup time in epoch seconds, moves it one day later and floors that to local
	 * midnight. It skips one more day when the hour is past the closing hour, and since only hours
	 * are compared, 20:45 against 20:00 keeps the day. Example: a pickup at 21:00 with closing at
	 * 20:00 starts the list at midnight two days after the pickup day. end_time must be set.
	 */
	public ArrayList<Long> getReturnDayList(long start_time_s){
		ArrayList<Long> list = new ArrayList<Long>();
		
		long start_time = start_time_s*1000 + 24*3600*1000;
		
		long day_time = start_time/1000;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String d = sdf.format(new Date(start_time)) ;
		try {
			day_time = sdf.parse(d).getTime()/1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		sdf = new SimpleDateFormat("HH:mm");
		d = sdf.format(new Date(start_time)) ;
		String[] times = d.split(":");
		String[] end_times = end_time.split(":");
		
		int currentHour = Integer.parseInt(times[0]);
		int endHour = Integer.parseInt(end_times[0]);

		if(currentHour>endHour){
			day_time += 24*3600;
		}
		
		for(int i=0;i<60;i++){
			list.add(day_time+i*24*3600);
		}
		
		return list;
	}
	
	
	public boolean is24H(){
		if(open_time==null||open_time.equals("")||end_time==null||end_time.equals(""))return false;
		if(open_time.equals("00:00")&&end_time.equals("24:00")){
			return true;
		}
		return false;
	}

	/**
	 * The copy is shallow, so address and arena stay shared with the original. The result is null
	 * if cloning fails.
	 */
	public YKStore clone(){
		YKStore r = null;
		try {
			r = (YKStore)super.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}
	
	@Override
	public int compareTo(Object another) {
		YKStore ykStore = (YKStore) another;
		if(ykStore.arena.aid!=this.arena.aid){
			if(ykStore.arena.arneaName.contains("机场")||ykStore.arena.arneaName.contains("高铁")){
				return this.arena.arneaName.contains("机场")||this.arena.arneaName.contains("高铁") ? 0 : 1;
			}
			if(this.arena.arneaName.contains("机场")||this.arena.arneaName.contains("高铁")){
				return -1;
			}
		}
		return 0;
	}
}
