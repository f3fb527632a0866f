/*
 * Links two payment checkboxes and their tappable rows in an Activity's layout so that checking
 * one unchecks the other. getSelected then reports ALIPAY, WEIXIN or 0. The Activity must already
 * show a layout containing all four ids.
 */
package com.privolix.yika.common.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privolix.yika.R;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import java.util.ArrayList;

public class PayLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	public static final int ALIPAY = 1;
	public static final int WEIXIN = 2;
	private View payLayout;
	private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	private CheckBox alipayCB;
	private CheckBox tencentCB;
	private ZuCheShortOrder mOrder;
	public PayLayout(Activity context) {
		alipayCB = (CheckBox) context.findViewById(R.id.pay_alipay_check);
		tencentCB = (CheckBox) context.findViewById(R.id.pay_tencent_mm_check);
		alipayCB.setOnCheckedChangeListener(this);
		tencentCB.setOnCheckedChangeListener(this);
		
		context.findViewById(R.id.pay_alipay).setOnClickListener(PayLayout.this);
		context.findViewById(R.id.pay_tencent_mm).setOnClickListener(PayLayout.this);
		
		checkBoxList.add(tencentCB);
		checkBoxList.add(alipayCB);
	}
	
	public void setOrder(ZuCheShortOrder order) {
		this.mOrder = order;
	}

	/**
	 * Alipay is tested first; 0 means neither box is checked.
	 */
	public int getSelected() {
		if (alipayCB.isChecked()) {
			return ALIPAY;
		} else if (tencentCB.isChecked()) {
			return WEIXIN;
		} else {
			return 0;
		}
	}

	/**
	 * Only a change to checked acts. The other box is set unchecked, which calls this listener
	 * again with false and is ignored, so there is no loop. Re-setting the same box to checked
	 * does not fire again, since CompoundButton notifies only on a change.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			for (int i = 0; i < checkBoxList.size(); i++) {
				CheckBox cb = checkBoxList.get(i);
				if (buttonView.getId() == cb.getId()) {
					cb.setChecked(isChecked);
				} else {
					cb.setChecked(!isChecked);
				}
			}
			switch(buttonView.getId()) {
			case R.id.pay_alipay_check:
				break;
			case R.id.pay_tencent_mm_check:
				break;
			}
		}
	}

	/**
	 * Tapping a row checks its box, which runs onCheckedChanged to clear the other box; a box that
	 * is already checked stays as it is.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.pay_alipay:
			alipayCB.setChecked(true);
			break;
		case R.id.pay_tencent_mm:
			tencentCB.setChecked(true);
			break;
		}
	}

}
