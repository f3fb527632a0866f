/*
 * Shows a car rental order for confirmation and submits it. onCreate reads the order, two store
 * ids and optional pickup and return addresses from the Intent, hides the content and requests a
 * preview from HttpProxy, using the address request when either address is present. The confirm
 * button sends the order the same way, and its callbacks post the JSON reply to mHandler;
 * handleMsg passes it to handleResult, which rebuilds mOrder from the reply. A reply handled as a
 * preview fills this screen through setWidgets, and a submitted order clears other activities and
 * opens OrderSuccessActivity.
 */
package com.privolix.yika.zuche.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.MainActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.webview.YKWebActivity;
import com.privolix.yika.zuche.mode.CarListResp;
import com.privolix.yika.zuche.order.mode.ZuCheService;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.order.widgets.OrderFeeItem;
import com.privolix.yika.zuche.order.widgets.OrderPriceResp;
import com.privolix.yika.zuche.selectcar.CarModel;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.store.mode.YKStore;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 确认订单
 *
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Optional addresses from the Intent; when either is non-null, preview and submit use the
	 * address requests and both values go to the success page.
	 */
	private String address_take_car;
	private String address_return_car;
	/**
	 * Starts as the order deserialized from the Intent and is replaced by a new object built from
	 * each successful reply in handleResult.
	 */
	private ZuCheShortOrder mOrder;
	private LinearLayout addFeeLayout;
	private List<CarListResp> carListResp;
	/**
	 * The whole reply parsed into OrderPriceResp; setWidgets reads the pickup and return addresses
	 * from it, so it has to be set before setWidgets runs.
	 */
	private OrderPriceResp orderPriceResp;
	/**
	 * Return and pickup store ids parsed from the Intent extras, sent only with the address
	 * requests.
	 */
	private int return_id;
	private int sid;
	
	/**
	 * what 1 with arg1 1 and what 4 with arg1 2 are the pairs confirmOrder posts and count as
	 * submit results; any other arg1 under these two codes is handled as a preview, and other what
	 * values are ignored.
	 */
	@Override
	protected void handleMsg(Message msg) {

		switch (msg.what) {
		case 1:
			String orderJson = (String)msg.obj;
			if(msg.arg1 == 1){
				handleResult(true,orderJson);
			}else{
				handleResult(false,orderJson);
			}
			break;
			
		case 4:
			String addressOrderJson = (String)msg.obj;
			if(msg.arg1 == 2){
				handleResult(true,addressOrderJson);
			}else{
				handleResult(false,addressOrderJson);
			}
			break;
		}

	}
	
	/**
	 * The reply is parsed twice, once with org.json for field-by-field reads and once into
	 * OrderPriceResp for the addresses used by setWidgets.
	 */
	private void handleResult(boolean isToOrder, String response){
		try {
			JSONObject json = new JSONObject(response);
			orderPriceResp = JSON.parseObject(json.toString(), OrderPriceResp.class);
			orderPriceResp.getTake_car_addr();
			orderPriceResp.getReturn_car_addr();
			Log.i("test", "订单最后返回的json数据"+json);
			Log.i("test","这个接口地址是"+response);


			// 0 means success; any other value only shows the server's desc text as a toast and
			// leaves the screen unchanged.
			int result = json.getInt("result");
			if (result != 0) {
				YKToast.showCenter(OrderConfirmActivity.this, json.getString("desc"));
			} else {
				findViewById(R.id.confirm_order_outer_scroll).setVisibility(View.VISIBLE);
				findViewById(R.id.tijiao_layout).setVisibility(View.VISIBLE);
				// A new order replaces the one from the Intent, so everything displayed or
				// submitted afterwards comes from this reply.
				mOrder = new ZuCheShortOrder();
				/**
				 * 设置订单的租赁方式
				 */
				{
					mOrder.priceType = new CarPrice();
					mOrder.priceType.priceId = json.getInt("price_type");
					
					mOrder.priceType.price = json.getString("rent_price");
					// order_id is optional; when the key is absent orderId is simply not assigned.
					if (json.has("order_id"))
					mOrder.orderId = 	json.getString("order_id");
				}
				// Times are stored exactly as sent; setWidgets treats them as seconds since the
				// epoch.
				mOrder.returnCarTime = json.getLong("end_time");
				mOrder.takeCarTime = json.getLong("start_time");
				/**
				 * 租赁的车型
				 */
				mOrder.cardType = new CarModel();
				// car, store, re_store and ser_list are required: getJSONObject and getJSONArray
				// throw on a missing key, which ends in the catch block's failure toast.
				JSONObject carJson = json.getJSONObject("car");
				{
					mOrder.cardType.car_id = carJson.getInt("car_id");
					mOrder.cardType.car_name = carJson.getString("car_name");
					mOrder.cardType.car_image = carJson.getString("car_image");
					mOrder.cardType.carriage = carJson.getInt("carriage");
					mOrder.cardType.seat = carJson.getInt("seat");
					mOrder.cardType.consume = carJson.getString("consume");
					mOrder.cardType.car_mode = carJson.getInt("car_mode");
				}

				/**
				 * 取车门店
				 */
				JSONObject takeStoreJson = json.getJSONObject("store");
				mOrder.takeCarStore = new YKStore();
				{
					mOrder.takeCarStore.store_id = takeStoreJson.getInt("sid");
					mOrder.takeCarStore.store_name = takeStoreJson.getString("store_name");

				}

				/**
				 * 还车门店
				 */
				JSONObject returnStoreJson = json.getJSONObject("re_store");
				mOrder.returnCarStore = new YKStore();
				{
					mOrder.returnCarStore.store_id = returnStoreJson.getInt("sid");
					mOrder.returnCarStore.store_name = returnStoreJson.getString("store_name");
				}
				if (json.has("total_price")) {// 总价
					mOrder.totalPrice = json.getString("total_price");
				}
				if (json.has("pledge_cash")) {// 抵押金
					mOrder.pledge_cash = json.getString("pledge_cash");
				}
				// Each parsed service object is added to both lists, so the lists start with equal
				// contents and share the same instances.
				mOrder.requiredSerList = new ArrayList<ZuCheService>();
				mOrder.selectedSerList = new ArrayList<ZuCheService>();
				/**
				 * 解析服务费
				 */
				JSONArray serJson = json.getJSONArray("ser_list");
				{
					for (int i = 0; i < serJson.length(); i++) {
						JSONObject ser = serJson.getJSONObject(i);
						Utils.MyLoge(ser.toString());
						ZuCheService zs = new ZuCheService();
						zs.serId =  ser.getInt("ser_id");
						zs.serverName =  ser.getString("ser_name");
						zs.serverCount =  ser.getInt("ser_count");
						zs.serverPrice =  ser.getString("ser_price");
						
						mOrder.requiredSerList.add(zs);
						mOrder.selectedSerList.add(zs);
					}
				}
				// Discount amount and text are both optional; setAddFeeLayout adds a discount row
				// only when the amount is non-zero.
				if (json.has("preferential_price"))
					mOrder.preferentialPrice = json.getDouble("preferential_price");
				if (json.has("preferential_info"))
					mOrder.preferentialInfo = json.getString("preferential_info");
				// Submit results leave this screen for the success page; previews are rendered
				// into this activity instead.
				if(isToOrder){

					//清空之前的Activity
					Utils.clearActivityCacheExcept(MainActivity.class);
					//跳转至预约成功页面
					Intent mIntent = new Intent(this, OrderSuccessActivity.class);
					// Addresses are forwarded whenever one was given, as the submit sends them.
					if(address_take_car != null || address_return_car != null) {
					mIntent.putExtra("take_car_address",address_take_car);
					mIntent.putExtra("return_car_address",address_return_car);}
					mIntent.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
					startActivity(mIntent);
				}else{
					setWidgets();
				}
			}
		} catch (Exception e) {
			// JSON errors and any runtime error while filling the views all end here with the same
			// toast.
			e.printStackTrace();
			YKToast.showCenter(OrderConfirmActivity.this, "下单失败,请重试");
		}
	}
	/**
	 * The Intent is read before any request is made, and the content and submit bar stay hidden
	 * until a successful reply reveals them in handleResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order);

		mOrder = (ZuCheShortOrder) getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
		findViewById(R.id.confirm_order_outer_scroll).setVisibility(View.GONE);
		findViewById(R.id.tijiao_layout).setVisibility(View.GONE);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		setOnClick();
		//获取要取车的地址(由上个页面传值)
		 Intent  intent =getIntent();
 		 address_take_car = intent.getStringExtra("address_take_car");
		 address_return_car = intent.getStringExtra("address_return_car");

		//还车的sid
		String returnId = getIntent().getStringExtra("addressSid");
		// addressSid and sid must be decimal integer strings; a missing or malformed extra makes
		// parseInt throw NumberFormatException and onCreate fails.
		return_id=Integer.parseInt(returnId);
		Log.i("test","获取服务费的返回的地址"+address_return_car);

		carListResp = new ArrayList<CarListResp>();
		//取车的sid
		String  takeCarSid = getIntent().getStringExtra("sid");
		sid =Integer.parseInt(takeCarSid);

		//调用任意取车和还车 请求
		if (address_take_car!=null || address_return_car!=null){
			// The address request also carries both store ids and both addresses; the plain
			// request sends only the order.
			HttpProxy.queryAddressPreviewOrder(mOrder,sid,return_id,address_take_car,address_return_car,this);
		}else {
			//调正常请求的方法
			HttpProxy.queryPreviewOrder(mOrder, this);
		}
	}

	/**
	 * Runs only after handleResult has rebuilt mOrder and set orderPriceResp, since it reads both.
	 */
	private void setWidgets() {
		setTextById(R.string.confirm_order_title, R.id.base_title);// 设置标题
		CarModel carType = mOrder.cardType;
		// 设置车型和说明
		setTextById(carType.car_name,R.id.car_title);
		setTextById(carType.getCarDesc(), R.id.car_des);
		// 车型展示图
		ImageView carImage = (ImageView) findViewById(R.id.car_image);
		Picasso.with(this).load(carType.car_image).into(carImage);

		//租车日期、时间等和其他
		 tvTakeDayTime = (TextView) findViewById(R.id.take_car_date_hhmm);
		 tvReturnDayTime = (TextView) findViewById(R.id.return_car_date_hhmm);
	 	 tvTakeDate = (TextView) findViewById(R.id.take_car_date_id);
		 tvReturnDate = (TextView) findViewById(R.id.return_car_date_id);
		tvDays = (TextView) findViewById(R.id.lease_date);

		// Stored times are seconds, so each is multiplied by 1000L to get milliseconds: 86400
		// becomes 86,400,000 ms, and the L keeps the product in a long. E MM-dd prints the day
		// name plus month and day in the default locale.
		SimpleDateFormat dayFormat =new SimpleDateFormat("E MM-dd");
		String takeCarDay=dayFormat.format(new Date(mOrder.takeCarTime*1000L)).toString();
		tvTakeDate.setText(takeCarDay);
		String returnCarDay=dayFormat.format(new Date(mOrder.returnCarTime*1000L)).toString();
		tvReturnDate.setText(returnCarDay);


		// HH gives a 24-hour clock, so an afternoon time prints as 14:30 rather than 02:30.
		SimpleDateFormat timeFormat =new SimpleDateFormat("HH:mm");
		String takeCarTime=timeFormat.format(new Date(mOrder.takeCarTime*1000L)).toString();
		tvTakeDayTime.setText(takeCarTime);
		String returnCarTime=timeFormat.format(new Date(mOrder.returnCarTime*1000L)).toString();
		tvReturnDayTime.setText(returnCarTime);

		//租赁天数
		tvDays.setText(Utils.getZuCheDays(mOrder.takeCarTime, mOrder.returnCarTime)+"");

		// 取车门店和还车门店
		if (mOrder.takeCarStore.store_name!=null && !mOrder.takeCarStore.store_name.equals("")){
		setTextById(mOrder.takeCarStore.store_name, R.id.take_car_dept_text);
		}else {
			setTextById(mOrder.takeCarStore.store_name, R.id.take_car_dept_text);
		}
		if (mOrder.returnCarStore.store_name!=null &&!mOrder.returnCarStore.store_name.equals("")) {
			setTextById(mOrder.returnCarStore.store_name, R.id.return_car_dept_text);
		}else {
			setTextById(mOrder.returnCarStore.store_name,R.id.return_car_dept_text);
		}


		//取车还车地址（没有地址且有门店名时隐藏地址栏）
		if(orderPriceResp.getTake_car_addr()== null &&  !mOrder.takeCarStore.store_name.equals("")) {
			findViewById(R.id.get_car_address_rl).setVisibility(View.GONE);
			setTextById(orderPriceResp.getTake_car_addr(), R.id.take_car_address_text);
		}else{
			findViewById(R.id.get_car_address_rl).setVisibility(View.VISIBLE);
			setTextById(orderPriceResp.getTake_car_addr(), R.id.take_car_address_text);

		}
		if(orderPriceResp.getReturn_car_addr() == null  &&  !mOrder.returnCarStore.store_name.equals("")) {
			findViewById(R.id.return_car_address_rl).setVisibility(View.GONE);
			setTextById(orderPriceResp.getReturn_car_addr(),R.id.return_car_address_text);
		}else {
			findViewById(R.id.return_car_address_rl).setVisibility(View.VISIBLE);
			setTextById(orderPriceResp.getReturn_car_addr(), R.id.return_car_address_text);

		}

		// 发票信息
		findViewById(R.id.receipt_info).setVisibility(View.GONE);
		findViewById(R.id.view_invoice).setVisibility(View.GONE);
		findViewById(R.id.invoice_info_layout).setVisibility(View.GONE);
		// 总费用
		addFeeLayout = (LinearLayout) findViewById(R.id.add_fee_layout);
		setAddFeeLayout();
		// 总费用
		setTextById("¥" + mOrder.totalPrice, R.id.order_total_price);
	}

	/**
	 * 设置监听事件
	 */
	private void setOnClick() {
		findViewById(R.id.confirm_bottom_next).setOnClickListener(this);
		findViewById(R.id.shortease_modify_rule).setOnClickListener(this);
		findViewById(R.id.shortlease_modifyrule_close).setOnClickListener(this);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
	}

	/**
	 * Closing only hides the rule overlay, and the back button finishes this activity without
	 * submitting anything.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shortlease_modifyrule_close:
			findViewById(R.id.modify_rule_layout).setVisibility(View.GONE);
			break;
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.shortease_modify_rule:
			Intent intent = new Intent(this, YKWebActivity.class);
			intent.putExtra(YKWebActivity.INTENT_URL, HttpProxy.DOMAIN+"/help_center/bujimianpei.html");
			intent.putExtra(YKWebActivity.INTENT_TITLE, "退改规则");
			startActivity(intent);
			break;
		case R.id.confirm_bottom_next:
			confirmOrder();
			break;

		}

	}

	/**
	 * 设置费用的一些列表
	 */
	private void setAddFeeLayout() {
		// Rows go in order: rent total, one row per selected service, then a discount row shown as
		// negative; a preferentialPrice of 20.0 prints as -20.0 because the double is concatenated
		// as is.
		OrderFeeItem itemRent = new OrderFeeItem(this, mOrder.priceType.price, "租金总价格");
		addFeeLayout.addView(itemRent.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

		for (int i = 0; i < mOrder.selectedSerList.size() ; i++) {
			ZuCheService ser = mOrder.selectedSerList.get(i);
			OrderFeeItem item = new OrderFeeItem(this, ser);
			addFeeLayout.addView(item.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (mOrder.getPreferentialPrice() != 0) {
			OrderFeeItem item = new OrderFeeItem(this, "-" + mOrder.preferentialPrice, mOrder.preferentialInfo);
			addFeeLayout.addView(item.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}


/**
 * 确认订单提交操作
 */
	private void confirmOrder() {//正常提交订单

		//如果由取车页面传过来有地址的话就走带地址提交订单的接口
		if (address_take_car != null || address_return_car != null) {//带地址的订单提交方式
		// The address submit also sends both store ids; its reply is posted as what 4 with arg1 2
		// and the plain submit's as what 1 with arg1 1, the two pairs handleMsg treats as submit
		// results. Failures skip the handler and go straight to the activity's onFailed.
		HttpProxy.queryAddressOrder(mOrder,sid,return_id, address_take_car, address_return_car, new OnCallbackListener() {
			@Override
			public void onSuccess(String result) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = result;
				msg.arg1 =2;
				mHandler.sendMessage(msg);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				OrderConfirmActivity.this.onFailed(errorCode,errorMsg);
			}
		});
	} else {
			HttpProxy.queryOrder(mOrder, new OnCallbackListener() {
				@Override
				public void onSuccess(String result) {
					Message msg =new Message();
					msg.what =1;
					msg.obj =result;
					msg.arg1 =1;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailed(int erroCode, String errorMsg) {
						OrderConfirmActivity.this.onFailed(erroCode,errorMsg);
				}
			});
	}

	}
	/**
	 * Date, time and day-count views, looked up again in setWidgets each time it renders.
	 */
	private TextView tvDays,tvTakeDate,tvReturnDate,tvTakeDayTime,tvReturnDayTime;
}
