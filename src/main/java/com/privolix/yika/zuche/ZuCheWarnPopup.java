/*
 * Full-screen popup showing the take_return_car layout; the only click it handles is a tap on the
 * background frame, which closes it.
 */
package com.privolix.yika.zuche;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.privolix.yika.R;

public class ZuCheWarnPopup extends BasePopup implements View.OnClickListener{

	public ZuCheWarnPopup(Context context){
		this.mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.take_return_car_layout, null);
		view.findViewById(R.id.framelayout_background).setOnClickListener(this);
		// The window fills its parent in both directions and is created without focus.
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.framelayout_background:
			closePopup();
			break;
		}
	}

}
