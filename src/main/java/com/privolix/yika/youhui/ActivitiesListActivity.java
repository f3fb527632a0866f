/*
 * Lists promotions. onCreate requests the list from HttpProxy, handleMsg parses the reply into
 * listData and sets a new ActivitiesAdapter over it, and tapping a row opens ActDetailActivity
 * with that row's Act. listData and the adapter share one list, so a row's position is also its
 * index in listData.
 */
package com.privolix.yika.youhui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.youhui.mode.Act;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  优惠活动
 */
public class ActivitiesListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private ActivitiesAdapter adapter;
	private List<Act> listData;
	
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			String response = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray array = jsonObject.getJSONArray("activity_list");
				// Each reply replaces the list and adapter outright. Only start and end time,
				// title, content, city name and act_id are read, and act_id is what
				// ActDetailActivity needs to query the details.
				listData = new ArrayList<Act>();
				for (int i=0; i<array.length(); i++){
					Act act = new Act();
					JSONObject object = array.getJSONObject(i);
					act.start_time = object.getString("start_time");
					act.end_time = object.getString("end_time");
					act.title = object.getString("title");
					act.content = object.getString("content");
					act.city = new CityModel();
					act.city.cityName = object.getString("city");
					act.act_id = object.getInt("act_id");
					listData.add(act);
				}
				
				adapter = new ActivitiesAdapter(this, listData);
				mListView.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
				YKToast.showCenter(this, "数据异常,解析失败");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setWidgets();
		setOnClick();
		showProgressDialog();
		HttpProxy.queryActivityList(this);
	}
	
	private void setWidgets(){
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		setTextById("优惠活动", R.id.base_title);
		mListView = (ListView)findViewById(R.id.activity_list);
	}
	
	private void setOnClick(){
		mListView.setOnItemClickListener(this);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// listData is set only once a reply has been parsed, and rows exist only after that.
		Act act = listData.get(position);
		Intent intent = new Intent(this, ActDetailActivity.class);
		intent.putExtra(Act.INTENT_ACT_TAG, act);
		startActivity(intent);
	}
}
