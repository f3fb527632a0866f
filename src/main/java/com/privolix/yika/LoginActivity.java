/*
 * Login screen that checks the entered credentials, sends them through HttpProxy.queryLogin, and
 * reacts to the reply via the base handler. A successful reply stores the returned "_csrf" value
 * in shared preferences, broadcasts the login-success action so other BaseActivity screens run
 * onLogined, and closes this screen. Register and forgot-password buttons open their own screens.
 */
package com.privolix.yika;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.cookie.LoginManager;
import com.privolix.yika.data.YiKaPreferences;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.me.MySelfChangePassword;
import com.privolix.yika.me.RegisterActivity;
import com.privolix.yika.receiver.LoginSuccessReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mAccountView;
	private EditText mPasswordView;
	/**
	 * Separate from the base class's private receiver. It is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private LoginSuccessReceiver mLoginReceiver;

	private static final int INTENT_REGISTER = 1;
	private static final int INTENT_CHANGE_PASSWORD = 2;


	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		// The CSRF value is committed synchronously before the broadcast, so receivers that react
		// to the login already see it stored.
		case 1: {
			String result = (String) msg.obj;
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getInt("result") != 0) {
					YKToast.showCenter(LoginActivity.this, obj.getString("desc"));
				} else {
					YKToast.showCenter(LoginActivity.this, "登陆成功");
					String csrf = obj.getString("_csrf");
					SharedPreferences setting = getSharedPreferences(YiKaPreferences.LOGIN_CSRF,
							Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
					SharedPreferences.Editor editor = setting.edit();
					editor.putString(LoginManager.KEY_LOGIN_CSRF, csrf);
					editor.commit();
					Intent intent = new Intent(LoginSuccessReceiver.LOGIN_SUCCESS_ACTON);
					sendBroadcast(intent);
					// Closes this screen after a successful login, returning to whichever screen
					// opened it.
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				YKToast.showCenter(LoginActivity.this, "登陆失败,请重试");
			}
			break;
		}
		case 2: {
			String desc = (String) msg.obj;
			YKToast.showCenter(LoginActivity.this, desc);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		mAccountView = (EditText) this.findViewById(R.id.account);
		mPasswordView = (EditText) this.findViewById(R.id.password);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		setOnClick();
		mLoginReceiver = new LoginSuccessReceiver(null);
		IntentFilter filter = new IntentFilter();
		filter.addAction(LoginSuccessReceiver.LOGIN_SUCCESS_ACTON);
		registerReceiver(mLoginReceiver, filter);
	}

	private void setOnClick() {
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_forget_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login: {
				attemptLogin();
				break;
			}
			case R.id.btn_register: {
				toRegister();
				break;
			}
			case R.id.btn_forget_password: {
				forgetPassword();
				break;
			}
			case R.id.return_page_btn: {
				finish();
				break;
			}

		}
	}

	private void forgetPassword() {
		// 忘记密码
		Intent intent = new Intent(LoginActivity.this, MySelfChangePassword.class);
		startActivity(intent);
	}

	private void toRegister() {
		// 去注册
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivityForResult(intent, INTENT_REGISTER);
	}

	private void attemptLogin() {
		// Clears errors left over from the previous attempt.
		mAccountView.setError(null);
		mPasswordView.setError(null);
		String account = mAccountView.getText().toString();
		String password = mPasswordView.getText().toString();
		boolean cancel = false;
		// Only the first empty field is flagged. With both empty, only the account field shows an
		// error.
		if (TextUtils.isEmpty(account)) {
			mAccountView.setError("请输入账号");
			cancel = true;
		} else if (TextUtils.isEmpty(password)) {
			mPasswordView.setError("请输入密码");
			cancel = true;
		}
		if (!cancel) {
			// The base handler dismisses this dialog when the reply or failure is posted back
			// through onSuccess or onFailed.
			showProgressDialog();
			HttpProxy.queryLogin(account, password, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result Intent leaves this screen open. A returned Intent for INTENT_REGISTER
		// closes it.
		if (data != null) {
			switch (requestCode) {
			case INTENT_REGISTER: {
				finish();
			}
				break;
			case INTENT_CHANGE_PASSWORD:
				finish();
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mLoginReceiver);
		mLoginReceiver = null;
	}

}
