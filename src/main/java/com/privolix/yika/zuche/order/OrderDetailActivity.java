/*
 * Shows one car-rental order in full and lets the user cancel it or pay for it with Alipay or
 * WeChat. onCreate reads the order passed in the launching intent, registers for WeChat pay
 * broadcasts and asks the server for the order's details. Network callbacks and the Alipay worker
 * thread never touch views; they post Messages to mHandler, and handleMsg dispatches them by
 * msg.what on the UI thread. The detail JSON is parsed into mOrderDetail, and only then does
 * setWidgets fill and reveal the page. Cancel, pay and back buttons go through onClick, and most
 * branches reuse that parsed order.
 */
package com.privolix.yika.zuche.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.PayLayout;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.pay.AlipayUtils;
import com.privolix.yika.pay.PayResult;
import com.privolix.yika.wxapi.WXPayReceiver;
import com.privolix.yika.zuche.order.mode.ZuCheService;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.order.widgets.OrderFeeItem;
import com.privolix.yika.zuche.selectcar.CarModel;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.store.mode.YKStore;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租车订单详细页面
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes for the results posted to mHandler; each must differ from the plain codes 1
     * and 2 also used by this class.
     */
    private static final int ALIPLAY_TAG = 562;
    private static final int CANCEL_ORDER_SUCCESS = 156;
    private static final int QUERY_ORDER_SUCCESS = 157;
    /**
     * Filled only by handleResult; null until the detail response has been parsed.
     */
    private ZuCheShortOrder mOrderDetail;
    /**
     * Created in setWidgets; its selection decides which payment branch onClick takes.
     */
    private PayLayout mPayLayout;
    /**
     * Extra key under which the cancelled order's id is returned to the caller.
     */
    public static final String INTENT_TAG = "OrderDetailActivity_Cancle";
    private IWXAPI api;
    private LinearLayout addFeeLayout;
    /**
     * Both addresses come from the launching intent and may be null; setWidgets hides the address
     * rows when either is missing.
     */
    private String return_car_address;
    private String take_car_address;
    /**
     * Registered in onCreate only when an order was passed in, hence the null check in onDestroy.
     */
    private WXPayReceiver mPayReceiver;
    @Override
    protected void handleMsg(Message msg) {
        // Every message ends a request, so the progress dialog is dismissed first, whatever the
        // outcome.
        dismissProgressDialog();
        switch(msg.what) {
        case CANCEL_ORDER_SUCCESS:
            YKToast.showCenter(this, "取消订单成功");
            // The order id is put on the intent that started this activity and handed back as the
            // RESULT_OK data, so the caller can tell which order went away.
            Intent intent = getIntent();
            if (intent != null) {
                intent.putExtra(INTENT_TAG, mOrderDetail.orderId);
                setResult(RESULT_OK, intent);
            }
            finish();
            break;
        // Code 1 carries the order-detail response as a JSON string.
        case 1:
            handleResult((String) msg.obj);
            break;
        case ALIPLAY_TAG: {
            // msg.obj is the map returned by PayTask.payV2 on the worker thread started in
            // onClick.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息

            String resultStatus = payResult.getResultStatus();

            Utils.MyLoge("resultInfo = " + resultInfo);
            Utils.MyLoge("resultStatus = " + resultStatus);

            // Only status "9000" counts as success; any other status, including null, shows the
            // failure toast and leaves the pay controls visible.
            if (TextUtils.equals(resultStatus, "9000")) {
                YKToast.showCenter(this, "支付成功");
                paySuccess();
            } else {
                YKToast.showCenter(this, "支付失败");
            }
            break;
        }
        case QUERY_ORDER_SUCCESS:
            // The server's WeChat pre-order reply; each PayReq field is copied from the key of the
            // same meaning, and a missing key throws JSONException before anything is sent.
            String result = (String)msg.obj;

            JSONObject obj;
            try {
                obj = new JSONObject(result);
                PayReq req = new PayReq();
                req.appId = "YOUR_WECHAT_APP_ID";
                req.partnerId = obj.getString("partnerid");
                req.prepayId = obj.getString("prepayid");
                req.nonceStr = obj.getString("noncestr");
                req.timeStamp = obj.getString("timestamp");
                req.packageValue = obj.getString("package");
                req.sign = obj.getString("sign");
                // Hands the request to the WeChat app; the outcome comes back later as a
                // broadcast, not through this handler.
                api.sendReq(req);
            } catch (JSONException e) {
                e.printStackTrace();
                YKToast.showCenter(this, "数据异常,解析失败");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Rebuilds mOrderDetail from the detail JSON and then draws the page. All keys are required
     * except preferential_price and preferential_info; any missing key or wrong type throws, is
     * caught below, and leaves the page hidden because setWidgets is never reached.
     */
    private void handleResult(String response) {
        mOrderDetail = new ZuCheShortOrder();
        JSONObject json;
        try {
            json = new JSONObject(response);
            mOrderDetail.orderId = json.getString("order_id");
            mOrderDetail.totalPrice = json.getString("total_price");
            mOrderDetail.priceType = new CarPrice();
            mOrderDetail.priceType.price = json.getString("rent_price");
            mOrderDetail.priceType.priceId = json.getInt("price_type");
            mOrderDetail.pledge_cash = json.getString("pledge_cash");
            JSONObject carjson = json.getJSONObject("car");
            mOrderDetail.cardType = new CarModel();
            mOrderDetail.cardType.car_id = carjson.getInt("car_id");
            mOrderDetail.cardType.car_image = carjson.getString("car_image");
            mOrderDetail.cardType.car_name = carjson.getString("car_name");
            mOrderDetail.cardType.carriage = carjson.getInt("carriage");
            mOrderDetail.cardType.seat = carjson.getInt("seat");
            mOrderDetail.cardType.consume = carjson.getString("consume");
            mOrderDetail.cardType.car_mode = carjson.getInt("car_mode");
            // When absent, the discount keeps ZuCheShortOrder's default, which setAddFeeLayout
            // compares with 0 to decide whether to show a discount row.
            if (json.has("preferential_price")) {
                mOrderDetail.preferentialPrice = json.getDouble("preferential_price");
            }
            if (json.has("preferential_info")) {
                mOrderDetail.preferentialInfo = json.getString("preferential_info");
            }
            //get car store
            JSONObject storeJson = json.getJSONObject("store");
            mOrderDetail.takeCarStore = new YKStore();
            mOrderDetail.takeCarStore.store_name = storeJson.getString("store_name");
            mOrderDetail.takeCarStore.store_id = storeJson.getInt("sid");
            //get return car store
            JSONObject reStoreJson = json.getJSONObject("re_store");
            mOrderDetail.returnCarStore = new YKStore();
            mOrderDetail.returnCarStore.store_name = reStoreJson.getString("store_name");
            mOrderDetail.returnCarStore.store_id = reStoreJson.getInt("sid");
            //order status
            mOrderDetail.orderStatus = json.getInt("status");
            //selected services
            mOrderDetail.selectedSerList = new ArrayList<ZuCheService>();
            JSONArray serJson = json.getJSONArray("ser_list");
            for (int i = 0; i < serJson.length(); i++) {
                JSONObject ser = serJson.getJSONObject(i);
                Utils.MyLoge(ser.toString());
                ZuCheService zs = new ZuCheService();
                zs.serId = ser.getInt("ser_id");
                zs.serverName = ser.getString("ser_name");
                zs.serverCount = ser.getInt("ser_count");
                zs.serverPrice = ser.getString("ser_price");
                mOrderDetail.selectedSerList.add(zs);
            }
            // Times are read as seconds; setWidgets multiplies them by 1000 before building Dates.
            mOrderDetail.takeCarTime = json.getLong("start_time");
            mOrderDetail.returnCarTime = json.getLong("end_time");

            setWidgets();
        } catch (Exception e) {
            e.printStackTrace();
            YKToast.showCenter(this, "数据异常,解析失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_order_detail);
        // Only orderId of this object is used; everything shown comes from the fresh server
        // response.
        ZuCheShortOrder order = (ZuCheShortOrder) getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
        // Without an order the page gets no click handlers, no receiver and no request, so it
        // stays empty.
        if (order == null) {
            YKToast.showCenter(this, "数据异常");
        } else {
        	Intent intent = getIntent();
        	take_car_address = intent.getStringExtra("take_car_address");
        	Log.i("test", "订单详情能拿到取车地址不"+take_car_address);
        	return_car_address = intent.getStringExtra("return_car_address");
        	Log.i("test", "订单详情能拿到还车地址不"+return_car_address);
        	// The WeChat API object must exist before a WeChat payment reply reaches handleMsg,
        	// where api.sendReq is called.
        	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        	//注册微信支付结果广播
        	mPayReceiver = new WXPayReceiver(this);
        	IntentFilter filter = new IntentFilter();
        	filter.addAction(WXPayReceiver.ACTION);
        	registerReceiver(mPayReceiver, filter);
            setOnClick();
            // The detail request is sent last, once listeners and the receiver are in place.
            HttpProxy.queryOrderDetail(order.orderId, this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate returned early and no receiver was registered.
        if (mPayReceiver != null) {
            unregisterReceiver(mPayReceiver);
        }
    }

    /** 
     * 业务流程-使用了支付
     * 使用了支付就隐藏底部的支付界面
     * **/
    public void paySuccess(){
		//隐藏订单底部的支付
    	findViewById(R.id.base_content_Pay_layout).setVisibility(View.GONE);
    	// Hides both the payment chooser and its button; setWidgets does the same for shop-priced
    	// orders.
    	findViewById(R.id.toPay).setVisibility(View.GONE);
    }
    

    /**
     * Fills every view from mOrderDetail and makes the scroll view visible; it must run only after
     * handleResult has set mOrderDetail.
     */
    protected void setWidgets() {
        this.setTextById("订单详情", R.id.base_title);
        findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);

        findViewById(R.id.order_detail_outer_scroll).setVisibility(View.VISIBLE);

        String rmbMark = this.getResources().getString(R.string.RMB);
        this.setTextById(rmbMark + mOrderDetail.totalPrice, R.id.order_total_amount_text);
        this.setTextById(rmbMark + mOrderDetail.pledge_cash, R.id.pay_preauthorization_text);
        this.setTextById(mOrderDetail.orderId, R.id.orderNumber);

        //set car detail
        ImageView carImage = (ImageView) findViewById(R.id.car_image);
        Picasso.with(this).load(mOrderDetail.cardType.car_image).into(carImage);
        setTextById(mOrderDetail.cardType.car_name, R.id.car_name);
        setTextById(mOrderDetail.cardType.getCarDesc(), R.id.car_desc);

        //set pick date to the widget
        SimpleDateFormat dayFormat = new SimpleDateFormat("E MM-dd");
        // Seconds are turned into milliseconds for Date, e.g. 1,500,000,000 s becomes
        // 1,500,000,000,000 ms; "E MM-dd" gives a weekday name plus month and day in the device
        // locale.
        String takeCarDay = dayFormat.format(new Date(mOrderDetail.takeCarTime * 1000)).toString();
        setTextById(takeCarDay, R.id.take_car_date_id);
        String returnCarDay = dayFormat.format(new Date(mOrderDetail.returnCarTime * 1000)).toString();
        setTextById(returnCarDay, R.id.return_car_date_id);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        String takeCarTime = hhmm.format(new Date(mOrderDetail.takeCarTime * 1000)).toString();
        setTextById(takeCarTime, R.id.take_car_date_hhmm);
        String returnCarTime = hhmm.format(new Date(mOrderDetail.returnCarTime * 1000)).toString();
        setTextById(returnCarTime, R.id.return_car_date_hhmm);
        // The day count shown comes from Utils.getZuCheDays on the same two second-based times.
        setTextById("" + Utils.getZuCheDays(mOrderDetail.takeCarTime, mOrderDetail.returnCarTime), R.id.lease_date);
        setTextById(mOrderDetail.takeCarStore.store_name, R.id.take_car_store);
        setTextById(mOrderDetail.returnCarStore.store_name, R.id.return_car_store);
        
        //hide the address rows when no addresses were passed in
        if(take_car_address==null||return_car_address==null){
        	findViewById(R.id.get_car_store_rl_02).setVisibility(View.GONE);
        	findViewById(R.id.return_car_store_rl_02).setVisibility(View.GONE);
        	
        }else{
        	 setTextById(take_car_address, R.id.take_car_address);
             setTextById(return_car_address, R.id.return_car_address);
        }
        
        //set order state
        setTextById(mOrderDetail.getStatus(), R.id.order_state);
        setTextById(mOrderDetail.pledge_cash, R.id.order_credit_price);
        //set add fee layout
        addFeeLayout = (LinearLayout) findViewById(R.id.add_fee_layout);
        setAddFeeLayout();
        setTextById("¥" + mOrderDetail.totalPrice, R.id.order_total_fee);

        // The cancel and pay buttons stay visible only while the order is booked or waiting; every
        // other status hides them.
        if (mOrderDetail.orderStatus != ZuCheShortOrder.STATUS_BOOKED && mOrderDetail.orderStatus != ZuCheShortOrder.STATUS_WAITING) {
            findViewById(R.id.order_button_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.order_button_layout).setVisibility(View.VISIBLE);
        }
        // PayLayout is built here, after the page is filled, so the pay button reads its selection
        // through mPayLayout.
        mPayLayout = new PayLayout(this);
        // Orders priced with PRICE_SHOP hide online payment entirely.
        if(mOrderDetail.priceType.priceId == CarPrice.PRICE_SHOP){
        	findViewById(R.id.base_content_Pay_layout).setVisibility(View.GONE);
        	findViewById(R.id.toPay).setVisibility(View.GONE);
        }
    }

    /**
     * Appends fee rows to add_fee_layout: one rent row, then one per selected service in list
     * order, then a discount row only when the discount is nonzero. A discount of 20.0 appears as
     * "-20.0" next to preferentialInfo.
     */
    private void setAddFeeLayout() {
        OrderFeeItem itemRent = new OrderFeeItem(this, mOrderDetail.priceType.price, "租金总价格");
        addFeeLayout.addView(itemRent.getView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < mOrderDetail.selectedSerList.size(); i++) {
            ZuCheService ser = mOrderDetail.selectedSerList.get(i);
            OrderFeeItem item = new OrderFeeItem(this, ser);
            addFeeLayout.addView(item.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mOrderDetail.getPreferentialPrice() != 0) {
            OrderFeeItem item = new OrderFeeItem(this, "-" + mOrderDetail.preferentialPrice, mOrderDetail.preferentialInfo);
            addFeeLayout.addView(item.getView(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Called from onCreate before any data arrives, so clicks can happen while mOrderDetail and
     * mPayLayout are still unset.
     */
    protected void setOnClick() {
        findViewById(R.id.cancel_order).setOnClickListener(this);
        findViewById(R.id.toPay).setOnClickListener(this);
        findViewById(R.id.return_page_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.cancel_order:
            YKDialog dialog = new YKDialog(this);
            dialog.setDialogMsg("确定取消这笔订单吗?");
            dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only when the user confirms; dismissing the dialog (null listener)
                    // sends nothing.
                    showProgressDialog();
                    HttpProxy.queryCancelOrder(mOrderDetail.orderId, new OnCallbackListener() {

                        @Override
                        public void onSuccess(String result) {
                            Message msg = new Message();
                            msg.what = CANCEL_ORDER_SUCCESS;
                            msg.obj = result;
                            // Success becomes CANCEL_ORDER_SUCCESS, which returns the order id to
                            // the caller and closes the page.
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMsg) {
                            Message msg = new Message();
                            // Failures are posted as code 2 with the error code in arg1 and the
                            // message in obj; handleMsg has no case for 2, so only the progress
                            // dialog is dismissed.
                            msg.what = 2;
                            msg.arg1 = errorCode;
                            msg.obj = errorMsg;
                            mHandler.sendMessage(msg);
                        }
                    });
                }
            }, null);
            dialog.setOKAndCancelText("确定", "取消");
            dialog.show();
            break;
        case R.id.toPay:
            switch(mPayLayout.getSelected()) {
            case PayLayout.ALIPAY:
                showProgressDialog();
                // The Alipay order string is built from the order id and total price, then the
                // signature is joined to it with "&" to form the string passed to payV2.
                Map<String, String> params = AlipayUtils.buildOrderParamMap("YOUR_ALIPAY_APP_ID", mOrderDetail.orderId,
                        mOrderDetail.totalPrice);
                final String orderParam = AlipayUtils.buildOrderParam(params);

                String sign = AlipayUtils.getSign(params, "YOUR_RSA_PRIVATE_KEY");
                Log.i("AAAAAAAAAAA", "这是sign"+sign);
                final String orderInfo = orderParam + "&" + sign;

                // PayTask.payV2 blocks until the payment flow ends, so it runs on a separate
                // thread and posts its result map back under ALIPLAY_TAG.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(OrderDetailActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);
                        Message msg = new Message();
                        msg.what = ALIPLAY_TAG;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case PayLayout.WEIXIN:
            	
                showProgressDialog();
                // The server prepares the WeChat order; its JSON reply is posted as
                // QUERY_ORDER_SUCCESS and turned into a PayReq in handleMsg.
                HttpProxy.weixinPay(mOrderDetail.orderId,"易卡租车费用", new OnCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Message msg = new Message();
                        msg.what = QUERY_ORDER_SUCCESS;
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
                break;
            default:
                // No payment method selected: only a toast, and no progress dialog is shown.
                YKToast.showCenter(this, "请选择支付方式");
                break;
            }
            break;
        case R.id.return_page_btn:
            // Last case, so the missing break has no effect.
            finish();
        }
    }

}
