/*
 * Hosts a screen with three text tabs that switch between three fragments inside one content
 * frame. onCreate sets the title and back button, wires the click listeners, then selects tab 0.
 * Each selection opens a new transaction held in ft, hides every fragment created so far, resets
 * all tab colours, creates and adds the chosen fragment on its first use, shows it, highlights its
 * tab and commits. Created fragments stay in fields, so later switches hide and show them instead
 * of building them again.
 */
package com.privolix.yika.zuche.track;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.zuche.fragment.AppointmentFragment;
import com.privolix.yika.zuche.fragment.MachineStationFragment;
import com.privolix.yika.zuche.fragment.MeetMachineFragment;

/**
 * 顺风专车主页面
 */
public class ShuttleBusActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout content;
	private TextView tv_airport, tv_shuttle_station, tv_appointment;

	/**
	 * Each fragment stays null until its tab is first selected; hideFragments relies on that null
	 * to skip fragments that were never added.
	 */
	AppointmentFragment appointmentFragment = null;
	MachineStationFragment machineStationFragment = null;
	MeetMachineFragment meetMachineFragment = null;

	/**
	 * Holds the transaction of the current setSelect call. hideFragments writes to it, so it must
	 * be assigned before hideFragments runs.
	 */
	private FragmentTransaction ft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shuttle_bus);
		setWidgets();
		setOnClick();
		// The airport tab maps to index 0, so the screen opens on AppointmentFragment with the
		// airport tab highlighted.
		setSelect(0);
	}

	private void setWidgets() {
		((TextView) findViewById(R.id.base_title)).setText("顺风专车");
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
	}

	private void setOnClick() {

		// The tab views are looked up here rather than in setWidgets. setSelect and resetTabColors
		// use these fields, so this must run before setSelect(0) or they would still be null.
		content = (FrameLayout) findViewById(R.id.content);

		tv_airport = (TextView) findViewById(R.id.tv_airport);
		tv_shuttle_station = (TextView) findViewById(R.id.tv_shuttle_station);
		tv_appointment = (TextView) findViewById(R.id.tv_appointment);

		tv_airport.setOnClickListener(this);
		tv_shuttle_station.setOnClickListener(this);
		tv_appointment.setOnClickListener(this);

		// Clicks on the content frame reach onClick but fall through to the default branch and do
		// nothing.
		content.setOnClickListener(this);

		findViewById(R.id.return_page_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Tab ids map to indices 0, 1 and 2. The back button finishes the activity, and any other
		// id is ignored.
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.tv_airport:
			setSelect(0); // 机场专车界面
			break;
		case R.id.tv_shuttle_station:
			setSelect(1); // 班车到站界面
			break;
		case R.id.tv_appointment:
			setSelect(2); // 约车返回点界面
			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * 根据点击选项跳转界面
	 * 
	 * @param i
	 */
	private void setSelect(int i) {

		FragmentManager fm = getSupportFragmentManager();

		// A committed transaction cannot be reused, so each call begins a fresh one.
		ft = fm.beginTransaction();

		// 先隐藏所有Fragment

		hideFragments();

		// 显示选中Fragment

		resetTabColors();

		switch (i) {
		case 0:

			// The fragment is added only once. On later selections it is merely shown, so its view
			// and state survive tab switches.
			if (appointmentFragment == null) {

				appointmentFragment = new AppointmentFragment();

				ft.add(R.id.content, appointmentFragment);

			}

			tv_airport.setTextColor(getResources().getColor(R.color.verification_code_can_click));

			ft.show(appointmentFragment);

			break;

		case 1:

			if (machineStationFragment == null) {

				machineStationFragment = new MachineStationFragment();

				ft.add(R.id.content, machineStationFragment);

			}

			tv_shuttle_station.setTextColor(getResources().getColor(R.color.verification_code_can_click));

			ft.show(machineStationFragment);

			break;

		case 2:

			if (meetMachineFragment == null) {

				meetMachineFragment = new MeetMachineFragment();

				ft.add(R.id.content, meetMachineFragment);

			}

			tv_appointment.setTextColor(getResources().getColor(R.color.verification_code_can_click));

			ft.show(meetMachineFragment);

			break;
		// Any index outside 0 to 2 still commits, leaving every fragment hidden and no tab
		// highlighted.
		default:
			break;
		}

		ft.commit();
	}

	private void resetTabColors() {

		// All three tabs get the default colour first. setSelect then recolours only the chosen
		// tab, so exactly one tab is highlighted for a valid index.
		tv_airport.setTextColor(getResources().getColor(R.color.calender_default_price_color));
		tv_shuttle_station.setTextColor(getResources().getColor(R.color.calender_default_price_color));
		tv_appointment.setTextColor(getResources().getColor(R.color.calender_default_price_color));

	}

	/**
	 * Each fragment that has been created is hidden in the shared transaction, so that only the
	 * fragment setSelect shows afterwards is visible.
	 */
	private void hideFragments() {

		if (appointmentFragment != null) {

			ft.hide(appointmentFragment);

		}

		if (machineStationFragment != null) {

			ft.hide(machineStationFragment);

		}

		if (meetMachineFragment != null) {

			ft.hide(meetMachineFragment);

		}
	}

}
