/*
 * Screen listing the user's rental order history. On create it wires the list and back button,
 * shows a progress dialog and sends the history query. A message with what 1 carries the JSON
 * reply, which is parsed into sorted ZuCheShortOrder objects and shown through a new OrderAdapter.
 * Tapping a row opens OrderDetailActivity, and a returned order id marks the matching orders as
 * cancelled in place.
 */
package com.privolix.yika.me.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.order.OrderDetailActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarModel;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView orderListView;
	/**
	 * Stays null until a reply parses successfully, and is then replaced as a whole on each
	 * successful parse.
	 */
	private ArrayList<ZuCheShortOrder> orderList;
	private OrderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super. onCreate(savedInstanceState);
		setContentView(R.layout.myself_shortleaseorder);
		setWidgets();
		setOnclick();
		showProgressDialog();
		HttpProxy.queryHostoryOrder(this);
	}

	@Override
	protected void onLogined() {
		showProgressDialog();
		HttpProxy.queryHostoryOrder(this);
	}

	@Override
	protected void handleMsg(Message msg) {
		// Only what 1 is handled; every other message is ignored.
		switch (msg.what) {
		case 1: {
			handleResult((String) msg.obj);
			break;
		}
		}
	}

	/**
	 * Builds the orders into a local list, so a failure partway through leaves the previously
	 * shown list and adapter untouched. Any missing key, wrong type or non-numeric time throws, is
	 * caught below, and shows a toast instead.
	 */
	private void handleResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray arr = jsonObject.getJSONArray("orders");
			ArrayList<ZuCheShortOrder> orderList = new ArrayList<ZuCheShortOrder>();
			ZuCheShortOrder info;
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				info = new ZuCheShortOrder();
				info.orderId = obj.getString("order_id");
				info.pledge_cash = obj.getString("pledge_cash");

				CarModel model = new CarModel();
				JSONObject carJson = obj.getJSONObject("car");
				model.car_name = carJson.getString("car_name");
				model.carriage = carJson.getInt("carriage");
				model.seat = carJson.getInt("seat");
				model.car_image = carJson.getString("car_image");
				model.consume = carJson.getString("consume");
				model.car_mode = carJson.getInt("car_mode");

				info.cardType = model;
				// Times arrive as strings of seconds, and OrderAdapter multiplies them by 1000. A
				// non-digit value makes parseLong throw, which is caught below.
				info.takeCarTime = Long.parseLong(obj.getString("start_time"));
				info.returnCarTime = Long.parseLong(obj.getString("end_time"));
				info.orderStatus = obj.getInt("status");

				YKStore takeStore = new YKStore();
				JSONObject takeStoreJson = obj.getJSONObject("store");
				takeStore.store_name = takeStoreJson.getString("store_name");
				takeStore.store_id = takeStoreJson.getInt("sid");
				info.takeCarStore = takeStore;

				YKStore returnStore = new YKStore();
				JSONObject returnStoreJson = obj.getJSONObject("re_store");
				returnStore.store_name = returnStoreJson
						.getString("store_name");
				returnStore.store_id = returnStoreJson.getInt("sid");
				info.returnCarStore = returnStore;

				orderList.add(info);
			}
			// Sorting happens before the adapter is built, because the adapter copies image URLs
			// by index at construction.
			Collections.sort(orderList, new OrderSortComparator());
			this.orderList = orderList;
			adapter = new OrderAdapter(this, orderList, orderListView);
			orderListView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			YKToast.showCenter(this, "数据异常,解析失败");
		}
	}

	private void setWidgets() {
		orderListView = (ListView) findViewById(R.id.orders_list);
		orderListView.setOnItemClickListener(this);
	}

	private void setOnclick() {
		findViewById(R.id.return_page_btn) .setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v. getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		default :
			break ;
		}
	}

	@Override
	public void onItemClick(AdapterView< ?> parent, View view, int position, long id) {
		// The position indexes orderList directly, which matches the rows because the adapter was
		// built from this same list.
		ZuCheShortOrder order = orderList.get(position);
		Intent intent = new Intent(this, OrderDetailActivity. class );
		intent.putExtra(ZuCheShortOrder.INTENT_TAG, order);
		// Neither the request code 100 nor the result code is checked on return; only the extra in
		// the returned data matters.
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			String canceledOrderId = data.getStringExtra(OrderDetailActivity.INTENT_TAG);
			Utils.MyLoge("order=" +canceledOrderId + "--->is canceled");
			if (canceledOrderId != null ) {
				// The loop does not stop at the first match, so every order with this id is marked
				// and the list is refreshed once per match.
				for (ZuCheShortOrder zuCheShortOrder : orderList) {
					if (zuCheShortOrder.orderId .equals(canceledOrderId)) {
						Utils.MyLoge("order=" +canceledOrderId + "is canceled");
						zuCheShortOrder.orderStatus = ZuCheShortOrder.STATUS_CANCELLED;
						// The adapter holds the same list objects, so the status change shows on
						// the next redraw.
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private class OrderSortComparator implements Comparator< ZuCheShortOrder> {

		/**
		 * Example: statuses 1 and 3 give 1 - 3 = -2, so status 1 comes first. With equal statuses
		 * and take times 1000 and 2000 for order01 and order02, the result is 2000 - 1000 = 1000,
		 * which is positive, so order02 comes first.
		 */
		@Override
		public int compare(ZuCheShortOrder order01, ZuCheShortOrder order02) {
			// by status ascending, then newest take-car time first
			return order02.orderStatus != order01.orderStatus ? order01.orderStatus
					- order02.orderStatus
					: (int) (order02.takeCarTime - order01.takeCarTime);
		}

	}
}
