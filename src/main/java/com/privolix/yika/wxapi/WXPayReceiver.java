/*
 * Relays the payment-success broadcast to the Activity given at construction, calling paySuccess
 * when it is an OrderSuccessActivity or an OrderDetailActivity.
 */
package com.privolix.yika.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privolix.yika.zuche.order.OrderDetailActivity;
import com.privolix.yika.zuche.order.OrderSuccessActivity;

public class WXPayReceiver extends BroadcastReceiver{
	
	public static final String ACTION = "WXPayReceiver_ACTION";
	
	private Activity mActivity;
	
	public WXPayReceiver(Activity ctx) {
		mActivity = ctx;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null && action.equals(ACTION)){
			// Any other activity type and any other action are ignored. The null check keeps an
			// Intent without an action from throwing.
			if (mActivity instanceof OrderSuccessActivity){
				OrderSuccessActivity act = (OrderSuccessActivity) mActivity;
				act.paySuccess();
			} else if (mActivity instanceof OrderDetailActivity){
				OrderDetailActivity act = (OrderDetailActivity) mActivity;
				act.paySuccess();
			}
		}
	}
}
