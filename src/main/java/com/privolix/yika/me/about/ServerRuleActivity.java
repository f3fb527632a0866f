/*
 * Reuses the help-center screen for nine service-rule topics. It overrides initListData, which the
 * parent's onCreate calls, to supply nine titles, and declares a same-named urlArray field that
 * hides the parent's three paths.
 */
package com.privolix.yika.me.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.privolix.yika.R;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.webview.YKWebActivity;

import java.util.ArrayList;

/**
 * 易卡服务规则
 * 
 */
public class ServerRuleActivity extends HelpCenterActivity {

	protected String[] urlArray = { "/help_center/service-time.html",
			"/help_center/time-limit.html",
			"/help_center/Quantity-limitation.html",
			"/help_center/Qualifications.html",
			"/help_center/Carrenta-process.html",
			"/help_center/Optional-sercice.html",
			"/help_center/Insurance.html", "/help_center/Claim-note.html",
			"/help_center/Accident-treatment.html" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after the parent has set its own title, so this text replaces it.
		setTextById("服务规则", R.id.base_title);
	}

	@Override
	protected void initListData() {
		listData = new ArrayList<String>();
		listData.add("服务时间");
		listData.add("租车时限");
		listData.add("数量限制");
		listData.add("租车资格");
		listData.add("租车流程");
		listData.add("可选服务");
		listData.add("保险责任");
		listData.add("理赔说明");
		listData.add("事故处理");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Every position maps straight to a page, since titles and paths share the same nine
			// indices.
			toHelpUrl(position);
	}

	@Override
	protected void toHelpUrl(int index) {
		// Overridden because a field reference binds to the class that declares it: the parent's
		// version would read the parent's three-entry urlArray.
		Intent intent = new Intent(this, YKWebActivity.class);
		intent.putExtra(YKWebActivity.INTENT_URL, HttpProxy.DOMAIN + urlArray[index]);
		intent.putExtra(YKWebActivity.INTENT_TITLE, listData.get(index));
		startActivity(intent);
	}
}
