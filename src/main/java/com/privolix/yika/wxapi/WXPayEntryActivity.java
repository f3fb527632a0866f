/*
 * Receives WeChat SDK callbacks for a payment: onCreate and onNewIntent pass their Intent to the
 * IWXAPI, which calls back onReq or onResp. A successful payment is reported by a toast and a
 * WXPayReceiver.ACTION broadcast.
 */
package com.privolix.yika.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	public static final String INTENT_TAG = "WXPayEntryActivity";
	
	public static final String APP_ID = "YOUR_WX_APP_ID";
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object is created before the checks, so it is set even when the activity
		// finishes early.
		api = WXAPIFactory.createWXAPI(this, APP_ID,false);
		if (!api.isWXAppInstalled()){
			YKToast.showCenter(this, "请先安装微信客户端");
			finish();
		} else if (!api.isWXAppSupportAPI()){
			YKToast.showCenter(this, "当前微信版本不支持支付功能");
			finish();
		} else {
			api.registerApp(APP_ID);
			api.handleIntent(getIntent(), this);
		}
	}
	
	private void toPay(){
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		Utils.MyLoge("onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			switch (resp.errCode){
			case BaseResp.ErrCode.ERR_OK:
				YKToast.showCenter(this, "支付完成");
				// Receivers registered for this action, such as WXPayReceiver, notify the open
				// order screen.
				Intent intent = new Intent(WXPayReceiver.ACTION);
				sendBroadcast(intent);
				break;
			case BaseResp.ErrCode.ERR_COMM:
				YKToast.showCenter(this, "支付失败," + "错误码:" + resp.errCode + "," +
						resp.errStr );
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				YKToast.showCenter(this, "用户取消支付");
				break;
			default:
				break;
			}
			// Every pay response closes the activity, whatever its code; responses of other types
			// leave it open.
			finish();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newest Intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
}
