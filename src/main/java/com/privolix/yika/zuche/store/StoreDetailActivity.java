/*
 * Shows one store's name and area. onCreate blanks both fields, reads the store_id extra and asks
 * HttpProxy for the store's details. handleMsg treats message 1 as the response string, where null
 * means a network failure. handleResult then fills the two fields from the shop_info object.
 */
package com.privolix.yika.zuche.store;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			String result = (String) msg.obj;
			if(result==null){
				YKToast.showCenter(this, R.string.network_error_msg);
				return;
			}
			handleResult(result);
			break;
		default:
			break;
		}
	}

	private void handleResult(String result) {
		try {
			// A missing shop_info, store_name or area key throws JSONException, so the fields stay
			// blank and a parse-failure toast appears instead.
			JSONObject info = new JSONObject(result).getJSONObject("shop_info");
			setTextById(info.getString("store_name"), R.id.store_name);
			setTextById(info.getString("area"), R.id.store_area);
		} catch (JSONException e) {
			e.printStackTrace();
			YKToast.showCenter(this, "数据异常,解析失败");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_detail);
		setWidgets();
		setOnClick();
		
		// 0 is used when the caller put no store_id extra, and the request is still sent with it.
		int store_id = getIntent().getIntExtra("store_id", 0);
		HttpProxy.queryStoreDetail(store_id, this);
	}

	private void setWidgets() {
		setTextById("",R.id.store_name);
		setTextById("",R.id.store_area);
	}

	private void setOnClick() {
		
	}

	@Override
	public void onClick(View v) {
		
	}

}
