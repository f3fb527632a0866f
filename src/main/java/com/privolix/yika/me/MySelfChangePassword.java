package com.privolix.yika.me;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;

/***
 * @category 找回密码
 * 
 * Phone, SMS code and new password. The code button asks the server to send the code to the phone,
 * and the user types the code that was received. RegisterActivity reuses this form.
 */
public class MySelfChangePassword extends BaseActivity implements View.OnClickListener {

	/**
	 * Protected so that RegisterActivity can change the form's texts.
	 */
	protected EditText etPhone;
	protected EditText etCode;
	protected EditText etPassword;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			// Only the submission's reply reaches here, as the code request has its own listener.
			YKToast.showCenter(this, "密码修改成功,请使用新密码登录");
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_change_password);
		setTextById("找回密码", R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.btn_password_submit).setOnClickListener(this);
		findViewById(R.id.btn_send_code).setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.password_phone);
		etCode = (EditText) findViewById(R.id.password_code);
		etPassword = (EditText) findViewById(R.id.password_new);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.btn_password_submit:
			toSubmit();
			break;
		case R.id.btn_send_code:
			toSendCode();
			break;
		}
	}

	/**
	 * Asks the server to send the SMS code to the phone. The reply has its own listener, so that
	 * handleMsg sees only the form's submission.
	 */
	private void toSendCode() {
		String phone = etPhone.getText().toString();
		if (!Utils.isMobilePhone(phone)) {
			// Nothing is sent until the phone number passes the check.
			etPhone.setError("请输入正确的手机号");
			return;
		}
		HttpProxy.querySendCode(phone, new OnCallbackListener() {
			@Override
			public void onSuccess(String result) {
				// The toast goes through mHandler.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						YKToast.showCenter(MySelfChangePassword.this, "验证码已发送");
					}
				});
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				// Failures are shown as the screen's other calls show theirs.
				MySelfChangePassword.this.onFailed(errorCode, errorMsg);
			}
		});
	}

	/**
	 * The fields are checked in form order and only the first fault is shown.
	 */
	private void toSubmit() {
		String phone = etPhone.getText().toString();
		String code = etCode.getText().toString();
		String password = etPassword.getText().toString();
		if (!Utils.isMobilePhone(phone)) {
			etPhone.setError("请输入正确的手机号");
		} else if (TextUtils.isEmpty(code)) {
			etCode.setError("请输入验证码");
		} else if (TextUtils.isEmpty(password)) {
			etPassword.setError("请输入密码");
		} else {
			showProgressDialog();
			send(phone, code, password);
		}
	}

	/**
	 * The only step RegisterActivity replaces: the same checked fields go to another call.
	 */
	protected void send(String phone, String code, String password) {
		HttpProxy.queryChangePwd(phone, code, password, this);
	}
}
