/*
 * Shows a just-placed rental order and lets the user pay it by Alipay or WeChat, then reports the
 * outcome on screen. onCreate reads the order from the intent, fills the summary views and
 * registers a WeChat pay broadcast receiver, which onDestroy unregisters. Payment work leaves the
 * main thread (Alipay on a new thread, WeChat through an HttpProxy callback), and the results come
 * back as Messages to mHandler, which handleMsg dispatches by their what code. Order detail is
 * opened for a result, so a value returned from it can clear the activity stack back to
 * MainActivity.
 */
package com.privolix.yika.zuche.order;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.MainActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.PayLayout;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.pay.AlipayUtils;
import com.privolix.yika.pay.PayResult;
import com.privolix.yika.wxapi.WXPayReceiver;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Handler message codes read by handleMsg; the values only need to differ from each other and
	 * from any other what codes posted to mHandler.
	 */
	private static final int ALIPLAY_TAG = 562;
	private static final int CANCEL_ORDER_SUCCESS = 156;
	private static final int QUERY_ORDER_SUCCESS = 157;
	/**
	 * Order passed in by the previous screen; when it is null, onCreate returns early, leaving the
	 * widgets unset and no receiver registered.
	 */
	private ZuCheShortOrder mOrderDetail;
	private PayLayout mPayLayout;
	private String take_car_address;
	private String return_car_address;
	private IWXAPI api;
	/**
	 * Stays null when onCreate returned early, which is why onDestroy checks it before
	 * unregistering.
	 */
	private WXPayReceiver mPayReceiver; 


	@Override
	protected void handleMsg(Message msg) {
		// Messages here answer calls that showed the progress dialog, so it is hidden first
		// whatever the code.
		dismissProgressDialog();
		switch (msg.what) {
		case CANCEL_ORDER_SUCCESS:
			
			break;
			
		case QUERY_ORDER_SUCCESS:
			// The JSON body from the weixinPay success callback; each key maps onto one PayReq
			// field, and a missing key throws JSONException, caught below with a toast and no
			// payment launched.
			String result = (String)msg.obj;
			JSONObject json;
			try {
				json = new JSONObject(result);
				PayReq req = new PayReq();
				req.appId = "YOUR_WX_APP_ID";
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				// The payment outcome is not delivered to this branch; sendReq only hands the
				// signed request to the WeChat app.
				api.sendReq(req);
			} catch (JSONException e) {
				e.printStackTrace();
				YKToast.showCenter(this, "数据异常,解析失败");
			}
			
			break;
			
		case ALIPLAY_TAG: 
			// msg.obj is the map returned by PayTask.payV2 and posted by the pay thread in toPay.
			PayResult payResult = new PayResult((Map<String, String>) msg.obj);
			String resultInfo = payResult.getResult();
			String resultStatus = payResult.getResultStatus();
			Utils.MyLoge("resultInfo = " +resultInfo);
			Utils.MyLoge("resultStatus = " +resultStatus);
			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				YKToast.showCenter(this, "支付成功");
				paySuccess();
				
			} else {
				YKToast.showCenter(this, "支付失败");
				
			}
			break;
			
		default:
			break;
		}
	}
	
	/** 支付成功
	 * 
	 */
	public void paySuccess() {
		// Hides the payment choices and the pay button, so no second payment can be started from
		// this screen.
		findViewById(R.id.base_content_Pay_layout).setVisibility(View.GONE);
		findViewById(R.id.toPay).setVisibility(View.GONE);
		setTextById("支付成功,请查看订单详情", R.id.orderSuccessNote);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepay_order_success);
		mOrderDetail = (ZuCheShortOrder)getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
		if(mOrderDetail == null) return;
		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		setWidgets();
		//接受上个界面传来的取车和还车地址
		Intent  intent=getIntent();
		// Both addresses are only forwarded to OrderDetailActivity in toOrderDetail; either is
		// null if the caller did not supply it.
		take_car_address=intent.getStringExtra("take_car_address");
		Log.i("test", "能拿到取车地址不"+take_car_address);
		return_car_address=intent.getStringExtra("return_car_address");	
		Log.i("test", "能拿到还车地址不"+return_car_address);	
		//注册微信支付结果广播
		mPayReceiver = new WXPayReceiver(this);
		IntentFilter filter = new IntentFilter(); 
		filter.addAction(WXPayReceiver.ACTION);
		registerReceiver(mPayReceiver, filter);
		setOnClick();
	}



	private void setWidgets() {
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		setTextById("下单成功",R.id.base_title);
		setTextById(mOrderDetail.orderId, R.id.order_no);
		setTextById(getResources().getString(R.string.RMB) + mOrderDetail.totalPrice, R.id.order_total_amount_text);
		setTextById(getResources().getString(R.string.RMB) + mOrderDetail.pledge_cash, R.id.pay_preauthorization_text);
		mPayLayout = new PayLayout(this);
		// Orders whose price type is PRICE_SHOP get no online payment UI, hiding the same views
		// that paySuccess hides.
		if(mOrderDetail.priceType.priceId == CarPrice.PRICE_SHOP) {
			findViewById(R.id.base_content_Pay_layout).setVisibility(View.GONE);
			findViewById(R.id.toPay).setVisibility(View.GONE);
		}
	}
	
	private void setOnClick() {
		findViewById(R.id.toPay).setOnClickListener(this);
		findViewById(R.id.order_detail).setOnClickListener(this);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toPay:
			toPay();
			break;
			
		case R.id.return_page_btn:
			finish();
			break;
			
		case R.id.order_detail:
			toOrderDetail();
			break;
		default:
			break;
		}
	}
	
	private void toPay() {
		// Any selection other than ALIPAY or WEIXIN only prompts the user to choose a method.
		switch (mPayLayout.getSelected()) {
		case PayLayout.ALIPAY: {  // 支付宝
			showProgressDialog();
            // 基本参数，由商户自身配置
            Map<String, String> paramMap = new HashMap<String, String>();
            long time = System.currentTimeMillis()/1000;
            paramMap = AlipayUtils.buildOrderParamMap("YOUR_ALIPAY_APP_ID",mOrderDetail.orderId,mOrderDetail.totalPrice);
            String orderparam = AlipayUtils.buildOrderParam(paramMap);
            // The signature is computed over the same paramMap that buildOrderParam encoded, so
            // both must come from one map.
            String sign = AlipayUtils.getSign(paramMap, "YOUR_RSA_PRIVATE_KEY");
			final String orderInfo = orderparam + "&" + sign;
			
	        final Runnable payRunnable = new Runnable() {
	            @Override
	            public void run() {
	                // payV2 blocks until the Alipay flow ends, so it runs on its own thread and
	                // posts the result map to mHandler for the UI work.
	                PayTask alipay = new PayTask(OrderSuccessActivity.this);
	                Map<String, String> result = alipay.payV2(orderInfo, true);
	                Message msg = new Message();
	                msg.what = ALIPLAY_TAG;
	                msg.obj = result;
	                mHandler.sendMessage(msg);
	            }
	        };
	        Thread payThread = new Thread(payRunnable);
	        payThread.start();
		}	
			
			break;
			
		case PayLayout.WEIXIN:{ // 微信
			showProgressDialog();
			// On success the response body is posted as QUERY_ORDER_SUCCESS; on failure code 2 is
			// posted with the error code in arg1 and the message in obj.
			HttpProxy.weixinPay(mOrderDetail.orderId, "易卡租车费用", new OnCallbackListener() {

				@Override
				public void onSuccess(String result) {
					Message msg = new Message();
					msg.what = OrderSuccessActivity.QUERY_ORDER_SUCCESS;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = errorCode;
					msg.obj = errorMsg;
					mHandler.sendMessage(msg);
				}
				
			});
		}
			break;
			
		default:
			YKToast.showCenter(this, "请选择支付方式");
			break;
		}
	}




	@Override
	public void onSuccess(String result) {
		Utils.MyLoge("onSuccess = \n" + result);
	}

	private void toOrderDetail() {
		Intent i = new Intent(this,OrderDetailActivity.class);
		//把刚才的两个地址传递过去
		i.putExtra("take_car_address",take_car_address);
		i.putExtra("return_car_address", return_car_address);
		i.putExtra(ZuCheShortOrder.INTENT_TAG, mOrderDetail);
		// onActivityResult reacts to any returned data regardless of this request code.
		startActivityForResult(i, 100);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(data != null) {
			// Any non-null string under this key clears every cached activity except MainActivity.
			String cancle = data.getStringExtra(OrderDetailActivity.INTENT_TAG);
			if(cancle != null) {
				Utils.clearActivityCacheExcept(MainActivity.class);
			}
		}
		
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPayReceiver != null) {
			unregisterReceiver(mPayReceiver);
		}
	}
	


}
