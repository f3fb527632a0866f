/*
 * Popup with two linked wheels for picking a day and a time. setDayArray takes day starts in epoch
 * seconds and labels wheel one. setTimeArray takes offsets in seconds from a day's start;
 * setNewTimeArray, which also runs on every change of wheel one, keeps only the offsets at least
 * an hour from now and shows them on wheel two. setDayArray must run before setTimeArray, because
 * filtering reads dayList. On complete, the chosen offset is mapped back to its index in the full
 * time list and reported together with the day index.
 */
package com.privolix.yika.zuche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privolix.yika.R;
import com.lawrance.wheel.adapter.WheelListAdapter;
import com.lawrance.wheel.widget.OnWheelChangedListener;
import com.lawrance.wheel.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ZuCheTimePickerPopup extends BasePopup implements View.OnClickListener, OnWheelChangedListener{

	private WheelView wheel01, wheel02;
	private String[] w1Arr;
	private String[] w2Arr;
	/**
	 * Day starts in seconds since the epoch, in the same order as the labels in w1Arr.
	 */
	private ArrayList<Long> dayList;
	/**
	 * Full list of offsets in seconds from the day's start; the time index reported to the
	 * listener is an index into this list.
	 */
	private ArrayList<Integer> timeList;
	/**
	 * The part of timeList still open for the chosen day; it backs w2Arr, so wheel two's index
	 * points into this list.
	 */
	private ArrayList<Integer> curTimeList;
	private OnSelectedListener mSelectListener;

	public ZuCheTimePickerPopup(Context context){
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.picker_timer_layout, null);
		wheel01 = (WheelView) view.findViewById(R.id.wheel01);
		// Only wheel one has a listener: scrolling it rebuilds wheel two.
		wheel01.addChangingListener(this);
		wheel02 = (WheelView) view.findViewById(R.id.wheel02);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.complete).setOnClickListener(this);

		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		setNewTimeArray();
	}

	public void setDayArray(ArrayList<Long> array){
		dayList = array;
		w1Arr = new String[array.size()];
		// The E pattern adds the day-of-week name in the default locale.
		SimpleDateFormat sdr = new SimpleDateFormat("MM月dd日 E");
		for (int i = 0; i < array.size(); i++) {
			long time = array.get(i);
			Date date = new Date(time * 1000L); // 秒转换为毫秒
			w1Arr[i] = sdr.format(date);
		}

		WheelListAdapter adapter1 = new WheelListAdapter(mContext, w1Arr, R.layout.wheel_layout, wheel01);
		wheel01.setViewAdapter(adapter1);
	}

	public void setTimeArray(ArrayList<Integer> array){
		timeList = array;
		setNewTimeArray();
	}

	public void setNewTimeArray(){
		// There is nothing to filter until a time list has been supplied.
		if(timeList == null) return;
		long currentTime = System.currentTimeMillis();
		curTimeList = new ArrayList<Integer>();
		for (int i = 0; i < timeList.size(); i++) {
			// Example: a day start of 1,700,000,000 plus an offset of 36,000 gives 1,700,036,000
			// seconds.
			long takeCarTime = dayList.get(wheel01.getCurrentItem()) + timeList.get(i);
			// An offset is kept only if it is at least one hour ahead of now; the seconds are
			// multiplied by 1000 to compare with currentTimeMillis.
			if(takeCarTime * 1000L >= currentTime + 60 * 60 * 1000L){
				curTimeList.add(timeList.get(i));
			}
		}
		w2Arr = new String[curTimeList.size()];
		for (int i = 0; i < curTimeList.size(); i++) {
			int time = curTimeList.get(i);
			// Example: an offset of 37,800 s gives 37800/3600 = 10 hours and 37800%3600/60 = 30
			// minutes, shown as "10:30".
			w2Arr[i] = String.format("%02d:%02d", time / 3600, time % 3600 / 60);
		}
		WheelListAdapter adapter2 = new WheelListAdapter(mContext, w2Arr, R.layout.wheel_layout, wheel02);
		wheel02.setViewAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			closePopup();
			break;
		case R.id.complete:
			// a day with no time left selects nothing
			if(mSelectListener != null && curTimeList.size() > 0){
				// wheel02's current index points into curTimeList, not timeList.
				int cur = curTimeList.get(wheel02.getCurrentItem());
				// The Integer unboxes, so values are compared; if timeList holds the same value
				// twice, the listener is called once for each match.
				for (int i = 0; i < timeList.size(); i++) {
					if(timeList.get(i) == cur){
						mSelectListener.onSelected(wheel01.getCurrentItem(), i);
					}
				}
			}
			// The popup closes whether or not a selection was reported.
			closePopup();
			break;
		}
	}

	public void setOnSelectedListener(OnSelectedListener listener){
		mSelectListener = listener;
	}

	public interface OnSelectedListener{
		public void onSelected(int dayIndex, int timeIndex);
	}
}
