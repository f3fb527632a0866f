/*
 * Full-screen popup with two lease choices over a clickable background. Each click closes the
 * popup first. The left choice also finishes the host when it is a ZuCheLongActivity, and the
 * right choice opens ZuCheLongActivity when the host is a ZuCheActivity. A click on the background
 * only closes the popup.
 */
package com.privolix.yika.zuche;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privolix.yika.R;
import com.privolix.yika.zuche.longLease.ZuCheLongActivity;

public class ZuCheTimePopup extends BasePopup implements View.OnClickListener{

	public ZuCheTimePopup(Context context){
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_short_lease_layout, null);
		view.findViewById(R.id.short_lease_left).setOnClickListener(this);
		view.findViewById(R.id.special_price_right).setOnClickListener(this);
		// The root layout is clickable too, so a tap outside the two choices closes the popup.
		view.findViewById(R.id.popuwindow_layout).setOnClickListener(this);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.short_lease_left:
			closePopup();
			// Only a ZuCheLongActivity host is finished; with any other host, the popup just
			// closes.
			if(mContext instanceof ZuCheLongActivity){
				((ZuCheLongActivity) mContext).finish();
			}
			break;
		case R.id.popuwindow_layout:
			closePopup();
			break;
		case R.id.special_price_right:
			closePopup();
			if(mContext instanceof ZuCheActivity){
				Intent intent = new Intent(mContext, ZuCheLongActivity.class);
				mContext.startActivity(intent);
			}
			break;
		}
	}

}
