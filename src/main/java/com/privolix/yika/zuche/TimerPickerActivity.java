/*
 * Screen with two wheel pickers that share one label array, built from a fixed list, plus a set
 * title and a complete button wired to this activity's click handler.
 */
package com.privolix.yika.zuche;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.ScrollerNumberPicker;
import com.lawrance.wheel.adapter.WheelListAdapter;
import com.lawrance.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class TimerPickerActivity extends BaseActivity implements ScrollerNumberPicker.OnSelectListener, View.OnClickListener{

	private WheelView w1,w2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picker_timer_layout);

		// The labels are collected in a list and then turned into an array, because the wheel
		// adapter takes a String[].
		List<String> list = new ArrayList<String>();
		list.add("10-12");
		list.add("10-12");
		list.add("10-12");
		list.add("10-12");
		list.add("10-12");
		list.add("10-12");
		list.add("10-12");

		String[] times;
		// Passing an empty array lets toArray allocate a String[] of the right size.
		times = list.toArray(new String[0]);

		w1 = (WheelView) findViewById(R.id.wheel01);
		WheelListAdapter adapter1 = new WheelListAdapter(this, times, R.layout.wheel_layout, w1);
		w1.setViewAdapter(adapter1);

		w2 = (WheelView) findViewById(R.id.wheel02);
		// Each wheel gets its own adapter over the same array, because an adapter is tied to the
		// wheel it is built for.
		WheelListAdapter adapter2 = new WheelListAdapter(this, times, R.layout.wheel_layout, w2);
		w2.setViewAdapter(adapter2);

		// Clicks on complete are delivered to onClick below.
		findViewById(R.id.complete).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("选择时间");
	}


	@Override
	public void selecting(int id, String text) {
	}


	@Override
	public void endSelect(int id, String text) {
	}


	@Override
	public void onClick(View v) {
		v.getId();
	}
}
