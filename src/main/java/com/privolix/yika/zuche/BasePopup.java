/*
 * Base for popups that wrap a PopupWindow which each subclass creates in its constructor. It keeps
 * its own showing flag: the two show methods set it and closePopup clears it.
 */
package com.privolix.yika.zuche;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup{

	protected Context mContext;
	protected PopupWindow mPopupWindow;
	/**
	 * Only the methods here change this flag, so it follows these calls rather than the window's
	 * own state.
	 */
	private boolean isShowing = false;

	/**
	 * mPopupWindow must already be set by the subclass before any show or close call.
	 */
	public void showPopupAsDown(View view){
		mPopupWindow.showAsDropDown(view);
		isShowing = true;
	}


	public void showPopupAsUp(){
	}

	public void showAtLocation(View view){
		isShowing = true;
		mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public boolean isShowing(){
		return isShowing;
	}

	public void closePopup(){
		isShowing = false;
		mPopupWindow.dismiss();
	}

}
