/*
 * Static helpers that show a toast centred on screen with no offset: long by resource id or by
 * string, or short by string.
 */
package com.privolix.yika.common.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class YKToast {

	public static void showCenter(Context mContext, int textId) {
		Toast toast = Toast.makeText(mContext, textId, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showCenter(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	public static void showCenterShort(Context mContext, String text) {
		Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
