/*
 * Shows one promotion. onCreate takes the Act passed in the Intent and asks HttpProxy for its
 * details by act_id, and handleMsg parses the reply into the act field and fills the text views
 * through handleResult. The "try now" button then opens ZuCheActivity with that parsed Act. Until
 * a reply is parsed the field is null, so the button does nothing.
 */
package com.privolix.yika.youhui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.youhui.mode.Act;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class ActDetailActivity extends BaseActivity implements View.OnClickListener {

	private Act act;
	
	private TextView tvTitle;
	private TextView tvTime;
	private TextView tvArea;
	private TextView tvContent;
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			// The layout is made visible before parsing, so it shows even when parsing fails.
			findViewById(R.id.act_layout).setVisibility(View.VISIBLE);
			String response = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(response);
				JSONObject actInfo = json.getJSONObject("activity_info");
				// act is assigned before its fields are read. If a key is missing or has the wrong
				// type, the catch below runs with act already set and only partly filled.
				act = new Act();
				act.start_time = actInfo.getString("start_time");
				act.end_time = actInfo.getString("end_time");
				act.title = actInfo.getString("title");
				act.content = actInfo.getString("content");
				act.city = new CityModel();
				act.city.cityName = actInfo.getString("city");
				act.city.cid = actInfo.getString("cid");
				act.store = new YKStore();
				act.store.store_name = actInfo.getString("store_name");
				act.store.store_id = actInfo.getInt("store_id");
				// No cid is read for the store, so it takes the city's cid.
				act.store.cid = act.city.cid;
				act.store.open_time = actInfo.getString("store_open_time");
				act.store.end_time = actInfo.getString("store_end_time");
				handleResult();
			} catch (Exception e) {
				e.printStackTrace();
				YKToast.showCenter(this, "数据异常,解析失败");
			}
			break;
		default:
			break;
		}
	}
	
	private void handleResult(){
		if(act != null){
			tvTitle.setText(act.title);
			tvContent.setText(act.content);
			tvArea.setText(String.format("取车城市为%s的订单", act.city.cityName));
			try {
				// Times arrive as seconds since the epoch in strings; for example, "1500000000"
				// becomes 1500000000000 ms before formatting. A non-numeric value leaves only the
				// time text unset, because title, content and area are already written.
				long start = Long.parseLong(act.start_time);
				start *= 1000;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String startStr = sdf.format(start);
				long end = Long.parseLong(act.end_time) * 1000;
				String endStr = sdf.format(end);
				tvTime.setText(String.format("%s至%s (取车时间在此期间)", startStr, endStr));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_detail);
		
		// This local Act is used only for its act_id; the field act is filled later from the
		// reply.
		Act act = (Act)getIntent().getSerializableExtra(Act.INTENT_ACT_TAG);
		if (act == null){
			YKToast.showCenter(this, "活动id有误");
			finish();
		} else {
			setWidgets();
			setOnClick();
			showProgressDialog();
			HttpProxy.queryActivityInfo(act.act_id, this);
		}
	}
	
	private void setWidgets(){
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		setTextById("优惠活动", R.id.base_title);
		tvTitle = (TextView)findViewById(R.id.act_title);
		tvTime = (TextView)findViewById(R.id.act_time);
		tvArea = (TextView)findViewById(R.id.act_area);
		tvContent = (TextView)findViewById(R.id.act_content);
	}
	
	private void setOnClick(){
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.lijitiyan).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.lijitiyan:
			lijitiyan();
			break;
		default:
			break;
		}
	}
	
	/**
	 *  立即体验
	 */
	private void lijitiyan(){
		if (act != null){
			Intent intent = new Intent(this, ZuCheActivity.class);
			intent.putExtra(Act.INTENT_ACT_TAG, act);
			startActivity(intent);
		}
	}
}
