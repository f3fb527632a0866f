/*
 * Shows a list of help topics. Choosing one of the first three opens a web page built from
 * HttpProxy.DOMAIN plus a path in urlArray, titled with the topic text, and the fourth opens
 * ServerRuleActivity. initListData, urlArray and toHelpUrl are protected so a subclass can replace
 * the titles, paths and navigation while reusing onCreate.
 */
package com.privolix.yika.me.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.webview.YKWebActivity;

import java.util.ArrayList;

/**
 * 帮助中心
 * 
 */
public class HelpCenterActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private HelpCenterAdapter adapter;
	/**
	 * Topic titles by position; entry i must match urlArray[i] so the web page gets the right
	 * title.
	 */
	protected ArrayList<String> listData;

	protected String[] urlArray = { "/help_center/Novice.html",
			"/help_center/Order-status.html", "/help_center/FAQ.html" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center_layout);

		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.help_center_list);
		mListView.setOnItemClickListener(this);
		// Must run before the adapter is built, because the adapter receives listData when it is
		// constructed.
		initListData();
		adapter = new HelpCenterAdapter(this, listData);
		mListView.setAdapter(adapter);

		setTextById("帮助中心", R.id.base_title);
	}

	protected void initListData() {
		listData = new ArrayList<String>();
		listData.add("新手上路");
		listData.add("订单状态");
		listData.add("常见问题");
		listData.add("服务规则");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			toHelpUrl(0);
			break;
		case 1:
			toHelpUrl(1);
			break;
		case 2:
			toHelpUrl(2);
			break;
		case 3:
			Intent intent = new Intent(this, ServerRuleActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	protected void toHelpUrl(int index) {
		Intent intent = new Intent(this, YKWebActivity.class);
		// Index 1, for example, gives DOMAIN + "/help_center/Order-status.html" with the title
		// "订单状态".
		intent.putExtra(YKWebActivity.INTENT_URL, HttpProxy.DOMAIN + urlArray[index]);
		intent.putExtra(YKWebActivity.INTENT_TITLE, listData.get(index));
		startActivity(intent);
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
}
