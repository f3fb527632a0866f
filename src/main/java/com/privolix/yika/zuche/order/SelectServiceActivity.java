/*
 * Shows the rental add-on services priced for the chosen car and dates, offers invoice options,
 * and passes the order on to OrderConfirmActivity. onCreate reads the order, both addresses and
 * two store ids from the intent, then calls HttpProxy.queryServicePrice with this activity as the
 * callback. handleMsg expects the response under code 1, and handleList splits it into required
 * and optional lists stored on the order and sizes each ListView to the sum of its measured rows.
 * _toOrder forwards that order, with both lists filled, plus the addresses and ids as strings.
 */
package com.privolix.yika.zuche.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.invoice.InvoiceAddressActivity;
import com.privolix.yika.zuche.invoice.InvoiceTitleActivity;
import com.privolix.yika.zuche.invoice.mode.InvoiceAddress;
import com.privolix.yika.zuche.order.adapter.SelectServiceAdapter;
import com.privolix.yika.zuche.order.mode.ZuCheService;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectServiceActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener{
	private ListView mRequiredListView;
	private ListView mOptionalListView;
	private ZuCheShortOrder mOrder;
	private TextView receipt_btn;	//开发票按钮
	private boolean isReceipt = false; //是否需要发票
	/**
	 * 选择发票抬头的请求码
	 */
	public final static int INVOICE_TITLE_OK = 51;
	private String address_take_car;
	private String address_return_car;
	/**
	 * Pickup store id parsed from the "sid" extra; addressSid below comes from "addressSid", and
	 * _toOrder turns both back into strings.
	 */
	private int  sid;
	private int addressSid ;//门店
	private String no_compensation;
	public static final int INVOICE_ADDRESS_OK = 52;
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			String result = (String)msg.obj;
			// A null result is reported as a network error.
			if(result == null) {
				YKToast.showCenter(this, R.string.network_error_msg);
			} else {
				 handleList(result);
			}
			
			break;

		default:
			break;
		}
	}
	
	private void handleList(String result) {
		// Fresh lists are assigned before parsing, so after an error the order holds only the
		// entries parsed up to that point, or none.
		mOrder.requiredSerList = new ArrayList<ZuCheService>();
		mOrder.optionalSerList = new ArrayList<ZuCheService>();
		JSONObject json;
		try {
			json = new JSONObject(result);
			Log.i("test", "这是哪里的返回结果"+result);
			Log.i("test", "这是哪里的解析数据"+json);
		
			int days = (int) mOrder.getOrderDays();
			JSONArray serArr = json.getJSONArray("server");
			// getJSONArray throws instead of returning null when the key is missing, which the
			// catch handles; an empty array shows a toast and returns, leaving both lists empty
			// and no adapters set.
			if(serArr == null || serArr.length() == 0) {
				YKToast.showCenter(this, R.string.network_error_msg);
				return;
			}
			for(int i=0; i< serArr.length(); i++) {
				JSONObject obj = serArr.getJSONObject(i);
				String required = obj.getString("required");
				ZuCheService ser = new ZuCheService();
				ser.serverName = obj.getString("ser_name");
				ser.serverPrice = obj.getString("ser_price");

				ser.serId = obj.getInt("ser_id");
				ser.defaultCount = obj.getInt("default_count");
				// Each service starts at the server's default count.
				ser.serverCount = ser.defaultCount;
				if(obj.has("ser_tips")) {
					ser.serverTips = obj.getString("ser_tips");
				}
				// Only the exact string "1" marks a service as required; "0", "true" or any other
				// value puts it in the optional list.
				if(required != null && required.equals("1")) {
					ser.isequred = true;
					mOrder.requiredSerList.add(ser);
				} else {
					ser.isequred = false;
					mOrder.optionalSerList.add(ser);
				}
			}
			
			SelectServiceAdapter requiredAdapter = new SelectServiceAdapter(this, mOrder.requiredSerList);
			
			mRequiredListView.setAdapter(requiredAdapter);
			// Height is the sum of row heights measured unconstrained, plus dividers and padding;
			// with 3 rows of 60px, 1px dividers and no padding, the required list gets 3*60+3*1 =
			// 183.
			int totalHeight = 0;
	        for (int i = 0; i < requiredAdapter.getCount(); i++) {
	          View listItem = requiredAdapter.getView(i, null, mRequiredListView);
	          listItem.measure(0, 0);
	          totalHeight += listItem.getMeasuredHeight();
	        }

	       // Dividers are counted once per row here, while the optional list below uses count
	       // minus one (182 for the same 3 rows).
	       totalHeight += mRequiredListView.getDividerHeight() * (requiredAdapter.getCount());
	       totalHeight += mRequiredListView.getPaddingBottom() + mRequiredListView.getPaddingTop();
	        ViewGroup.LayoutParams params = mRequiredListView.getLayoutParams();
	        params.height = totalHeight;
	        
	        
			SelectServiceAdapter optionalAdapter = new SelectServiceAdapter(this, mOrder.optionalSerList);
			mOptionalListView.setAdapter(optionalAdapter);
			totalHeight = 0;
	        for (int i = 0; i < optionalAdapter.getCount(); i++) {
	          View listItem = optionalAdapter.getView(i, null, mOptionalListView);
	          listItem.measure(0, 0);
	          totalHeight += listItem.getMeasuredHeight();
	        }

	        params = mOptionalListView.getLayoutParams();
	        totalHeight += mOptionalListView.getPaddingBottom() + mOptionalListView.getPaddingTop();
	        // Math.max keeps an empty list from adding a negative divider height.
	        params.height = totalHeight + (mOptionalListView.getDividerHeight() * Math.max(optionalAdapter.getCount() - 1, 0));

			mOptionalListView.setLayoutParams(params); 
			
			
		} catch (Exception e) {
			e.printStackTrace();
			YKToast.showCenter(this, "数据异常,解析失败");
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_service);
		mOrder = (ZuCheShortOrder)getIntent().getSerializableExtra(ZuCheShortOrder.INTENT_TAG);
		setWidgets();
		setOnClick();
		showProgressDialog();
		Intent intent = getIntent();
		address_take_car=intent.getStringExtra("address_take_car");
		address_return_car=intent.getStringExtra("address_return_car");
		String  takeCarSid=getIntent().getStringExtra("sid");
		String  returnId=getIntent().getStringExtra("addressSid");		
		// Both extras must be present and numeric; a null or non-numeric string makes
		// Integer.parseInt throw, and onCreate fails.
		addressSid=Integer.parseInt(returnId);
		sid=Integer.parseInt(takeCarSid);
		Log.i("test", "获取服务费的返回的sid"+sid);
		Log.i("test", "获取返回门店的id"+addressSid);	
		Log.i("test", "获取服务费的返回的地址"+address_return_car);
		Log.i("test", "获取服务费这里"+address_take_car);
		// The reply comes back through this activity's OnCallbackListener methods; the query uses
		// the order's car id and pickup and return times.
		HttpProxy.queryServicePrice(mOrder.cardType.car_id,mOrder.takeCarTime,mOrder.returnCarTime,  this);
	
	}

	private void setWidgets() {
		((TextView)findViewById(R.id.base_title)).setText(R.string.sel_service);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		receipt_btn = (TextView) findViewById(R.id.receipt_btn);

		mRequiredListView = (ListView)findViewById(R.id.service_list);
		mOptionalListView = (ListView)findViewById(R.id.service_list2);
	}
	
	private void setOnClick() {
		receipt_btn.setOnClickListener(this);
		findViewById(R.id.shortlease_bottom_next).setOnClickListener(this);
		findViewById(R.id.receipt_user_layout).setOnClickListener(this);
		findViewById(R.id.receipt_location_layout).setOnClickListener(this);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.receipt_btn:
			_toReceipt();
			break;
		case R.id.receipt_user_layout:
			_toSelectInvoiceTitle();
			break;
		case R.id.receipt_location_layout:
			_toSelectInvoiceAddr();
			break;
		case R.id.shortlease_bottom_next:
			_toOrder();
			break;
		case R.id.return_page_btn:
			finish();
			break;
		default:
			break;
		}
	}
	/**当用户
	 * 点击开发票
	 * 
	 */
	private void _toReceipt() {
		// Offers no invoice here and only tells the user that invoices are issued at the store on
		// return.
		YKToast.showCenter(this,"请至门店还车时开具发票");
	}
	/**
	 * 点击下一步
	 * 
	 */
	private void _toOrder() {
		Intent i = new Intent(this,OrderConfirmActivity.class);
		i.putExtra("address_take_car",address_take_car);
		i.putExtra("address_return_car", address_return_car);
		// The ids are sent as strings, matching how onCreate reads them.
		i.putExtra("sid",sid+"");
		i.putExtra("addressSid", addressSid+"");
	
		// The order now carries the service lists filled by handleList.
		i.putExtra(ZuCheShortOrder.INTENT_TAG, mOrder);
		startActivity(i);
		
	}
	/**选择发票抬头
	 */
	private void _toSelectInvoiceTitle() {
		Intent  i = new Intent(this,InvoiceTitleActivity.class);
		startActivityForResult(i, INVOICE_TITLE_OK);
	}
	/**选择发票收件地址
	 * 
	 */
	private void _toSelectInvoiceAddr() {
		Intent  i = new Intent(this,InvoiceAddressActivity.class);
		startActivityForResult(i, INVOICE_ADDRESS_OK);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 from the invoice screens is accepted; any other code, such as a
		// cancel, leaves the text unchanged.
		if(resultCode==1&&requestCode==INVOICE_TITLE_OK){
		String invoiceTitle = data.getStringExtra("intent_invoice_title");
		setTextById(invoiceTitle, R.id.receipt_user);	
	}else if(resultCode==1&&requestCode==INVOICE_ADDRESS_OK){
		InvoiceAddress address = (InvoiceAddress) data.getSerializableExtra("intent_invoice_address");
		// Shows arena followed directly by address, with no separator.
		setTextById(address.arena + address.address, R.id.receipt_location);
	}
}


}
