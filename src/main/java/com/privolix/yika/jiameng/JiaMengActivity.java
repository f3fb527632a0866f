/*
 * Screen with a five-field application form and six info buttons. The form is checked on the
 * client, then sent through HttpProxy.jiameng with this activity passed along. Five of the buttons
 * open pages under HttpProxy.DOMAIN in YKWebActivity. A message with code 1 passed to handleMsg
 * shows a success toast and closes the screen.
 */
package com.privolix.yika.jiameng;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.webview.YKWebActivity;

public class JiaMengActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName;
	
	private EditText etPhone;
	
	private EditText etAddress;
	
	private EditText etEmail;
	
	private EditText etMessage;
	
	/**
	 * Only message code 1 is handled; every other code is ignored, and the screen stays open.
	 */
	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			YKToast.showCenter(JiaMengActivity.this, "申请加盟成功,稍后客户会联系您");
			finish();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiameng);
		setTextById("加盟易卡", R.id.base_title);
		// setWidgets must run before any submit click, because toRequest reads the fields it
		// assigns.
		setWidgets();
		setOnClick();
	}

	private void setWidgets() {
		etName = (EditText) findViewById(R.id.jiameng_name);
		etPhone = (EditText) findViewById(R.id.jiameng_phone);
		etAddress = (EditText) findViewById(R.id.jiameng_address);
		etEmail = (EditText) findViewById(R.id.jiameng_email);
		etMessage = (EditText) findViewById(R.id.jiameng_message);
		
		
		// The return button is made visible here, and setOnClick wires it to finish().
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
	}
	
	private void setOnClick() {
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.toRequest).setOnClickListener(this);
		findViewById(R.id.scqj).setOnClickListener(this);
		findViewById(R.id.ppjs).setOnClickListener(this);
		findViewById(R.id.tzld).setOnClickListener(this);
		findViewById(R.id.jmys).setOnClickListener(this);
		findViewById(R.id.fwzc).setOnClickListener(this);
		findViewById(R.id.cgal).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.scqj:
			scqj();
			break;
		case R.id.ppjs:
			ppjs();
			break;
		case R.id.tzld:
			tzld();
			break;
		case R.id.jmys:
			jmys();
			break;
		case R.id.fwzc:
			fwzc();
			break;
		case R.id.cgal:
			cgal();
			break;
		case R.id.toRequest:
			toRequest();
			break;
		}
	}
	
	/**
	 * The checks run in field order, and the first failure shows its toast and stops. For example,
	 * with an empty name and a malformed phone, only "请输入姓名" appears. The phone format is tested
	 * only after all five fields are non-empty. The email gets no format check here.
	 */
	private void toRequest() {
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String mail = etEmail.getText().toString();
		String message = etMessage.getText().toString();
		
		if (name == null || name.equals("")) {
			YKToast.showCenter(this, "请输入姓名");
			return ;
		}
		
		if (phone == null || phone.equals("")) {
			YKToast.showCenter(this, "请输入手机号码");
			return ;
		}
		
		if (address == null || address.equals("")) {
			YKToast.showCenter(this, "请输入您的地址");
			return ;
		}
		
		if (mail == null || mail.equals("")) {
			YKToast.showCenter(this, "请输入您的邮箱");
			return ;
		}
		
		if (message == null || message.equals("")) {
			YKToast.showCenter(this, "请输入留言");
			return ;
		}
		
		if (!Utils.isMobilePhone(phone)) {
			YKToast.showCenter(JiaMengActivity.this, "手机号码格式有误");
			return ;
		}

		// The progress dialog is shown before the request starts. It is not dismissed in this
		// class.
		showProgressDialog();
		// Passes this activity along with the five raw field values.
		HttpProxy.jiameng(name, phone, address, mail, message, JiaMengActivity.this);
	}
	
	// 市场前景
	private void scqj() {
		// Each info page URL is HttpProxy.DOMAIN plus a fixed path under /help_center/Follow-up/.
		toWeb("市场前景", HttpProxy.DOMAIN + "/help_center/Follow-up/prospect.html");
	}
	
	// 品牌介绍
	private void ppjs() {
		toWeb("品牌介绍", HttpProxy.DOMAIN + "/help_center/Follow-up/Brand-introduction.html");
	}
	
	// 投资亮点
	private void tzld() {
		toWeb("投资亮点", HttpProxy.DOMAIN + "/help_center/Follow-up/Investment.html");
	}

	// 加盟优势
	private void jmys() {
		toWeb("加盟优势", HttpProxy.DOMAIN + "/help_center/Follow-up/Alliance-advantage.html");
	}
	
	// 服务支持
	private void fwzc() {
		toWeb("服务支持", HttpProxy.DOMAIN + "/help_center/Follow-up/Service-support.html");
	}
	
	// 成功案例
	private void cgal() {
		
	}

	/**
	 * Opens YKWebActivity, passing the page URL and the title to show through the INTENT_URL and
	 * INTENT_TITLE extras.
	 */
	private void toWeb(String title, String url){
		Intent it = new Intent(this, YKWebActivity.class);
		it.putExtra(YKWebActivity.INTENT_URL, url);
		it.putExtra(YKWebActivity.INTENT_TITLE, title);
		startActivity(it);
	}
	
}
