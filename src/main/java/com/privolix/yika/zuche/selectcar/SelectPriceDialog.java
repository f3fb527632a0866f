/*
 * Shows a dialog over the car selection screen with one row per price of the order's price list.
 * Each row carries its CarPrice as its tag. Tapping a row sets that price on the order object
 * passed in and starts SelectServiceActivity with the order, both addresses and both store ids,
 * then closes the dialog. The cancel button only closes it. The dialog holds the same order object
 * as the caller, so the price type set here is also set on the caller's order.
 */
package com.privolix.yika.zuche.selectcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.zuche.order.SelectServiceActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import java.util.List;

/**
 * Lists the prices the chosen car offers for the order (order.getPriceTypeList()). A pick becomes
 * the order's price type and opens the services screen with the order, the addresses and the
 * store ids.
 */
public class SelectPriceDialog extends Dialog implements View.OnClickListener {

	private SelectCarActivity mActivity;
	private ZuCheShortOrder mOrder;
	private String address_take_car;
	private String address_return_car;
	private int sid;
	private int addressSid;
	private List<CarPrice> mPriceList;

	public SelectPriceDialog(SelectCarActivity activity, ZuCheShortOrder order, String address_take_car,
			String address_return_car, int sid, int addressSid, int car_id) {
		super(activity, R.style.CustomDialogStyle);
		mActivity = activity;
		mOrder = order;
		this.address_take_car = address_take_car;
		this.address_return_car = address_return_car;
		this.sid = sid;
		this.addressSid = addressSid;
		// The list is read here and walked in onCreate. If it is empty, the dialog shows only the
		// car name and the cancel button.
		mPriceList = order.getPriceTypeList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_price);
		((TextView) findViewById(R.id.select_price_car)).setText(mOrder.cardType.car_name);
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.select_price_list);
		String rmbMark = mActivity.getResources().getString(R.string.RMB);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		for (int i = 0; i < mPriceList.size(); i++) {
			CarPrice price = mPriceList.get(i);
			// Passing the parent with attachToRoot false gives the row layout params from the
			// LinearLayout, and addView below attaches it exactly once.
			View row = inflater.inflate(R.layout.select_price_item, listLayout, false);
			((TextView) row.findViewById(R.id.select_price_name)).setText(price.priceName);
			((TextView) row.findViewById(R.id.select_price_value)).setText(rmbMark + price.price + "/天");
			// The tag is how onClick learns which price was tapped. Every view given this
			// listener, other than cancel, is such a row.
			row.setTag(price);
			row.setOnClickListener(this);
			listLayout.addView(row);
		}
		findViewById(R.id.select_price_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_price_cancel) {
			dismiss();
			return;
		}
		// Any click that is not on cancel comes from a price row, so the tag is always a CarPrice
		// here.
		mOrder.priceType = (CarPrice) v.getTag();
		Intent intent = new Intent(mActivity, SelectServiceActivity.class);
		intent.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
		intent.putExtra("address_take_car", address_take_car);
		intent.putExtra("address_return_car", address_return_car);
		// Both ids are sent as strings (sid 12 becomes "12"), so the receiving screen has to read
		// them with getStringExtra.
		intent.putExtra("sid", sid + "");
		intent.putExtra("addressSid", addressSid + "");
		mActivity.startActivity(intent);
		dismiss();
	}
}
