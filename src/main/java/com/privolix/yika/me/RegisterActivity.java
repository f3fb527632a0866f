/*
 * Reuses the password form and its checks, overriding the title, the button text, the hint, send
 * and handleMsg to post to the register call. handleMsg replaces the parent's entirely.
 */
package com.privolix.yika.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.cookie.LoginManager;
import com.privolix.yika.data.YiKaPreferences;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.receiver.LoginSuccessReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @category 注册
 * 
 * The same form as MySelfChangePassword. A successful registration logs the user in as
 * LoginActivity does and returns a data intent, on which LoginActivity closes too.
 */
public class RegisterActivity extends MySelfChangePassword {

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				JSONObject obj = new JSONObject((String) msg.obj);
				// The token is stored under the key Utils.isLogin reads, so from here the user
				// counts as logged in.
				SharedPreferences setting = getSharedPreferences(YiKaPreferences.LOGIN_CSRF,
						Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
				setting.edit().putString(LoginManager.KEY_LOGIN_CSRF, obj.getString("_csrf")).commit();
				YKToast.showCenter(this, "注册成功");
				sendBroadcast(new Intent(LoginSuccessReceiver.LOGIN_SUCCESS_ACTON));
				// Finishing with RESULT_OK and a data intent is what LoginActivity watches for.
				setResult(RESULT_OK, new Intent());
				finish();
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply without "_csrf" stores nothing and keeps the screen open.
				YKToast.showCenter(this, "注册失败,请重试");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The parent sets the layout and fields first; the texts and hint below overwrite its
		// values, so they must follow.
		super.onCreate(savedInstanceState);
		setTextById("注册", R.id.base_title);
		setTextById("注册", R.id.btn_password_submit);
		etPassword.setHint("请设置密码");
	}

	@Override
	protected void send(String phone, String code, String password) {
		HttpProxy.queryRegister(phone, code, password, this);
	}
}
