/*
 * Base screen that turns network callbacks into UI reactions and keeps login state in sync across
 * screens. onSuccess and onFailed wrap their arguments in Messages and post them to mHandler.
 * mHandler dismisses any loading dialog, handles common server codes itself, and passes the rest
 * to the handleMsg hook that subclasses override. A receiver registered in onCreate calls the
 * onLogined hook when the login-success broadcast arrives, and it is unregistered in onDestroy.
 */
package com.privolix.yika;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.me.MyProfileActivity;
import com.privolix.yika.receiver.LoginSuccessReceiver;
import com.privolix.yika.zuche.Utils.ActivityCollector;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements OnCallbackListener {

	private ProgressDialog mProgressDialog;
	private LoginSuccessReceiver mLoginReceiver;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the thread that created the
	 * activity. what==2 carries onFailed data, what==1 carries an onSuccess string, and any other
	 * value goes straight to handleMsg.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			if (msg.what == 2) {
				int errorCode = msg.arg1;
				// 1004 sends the user to LoginActivity. 1005 offers to open MyProfileActivity,
				// except when already on it, so the dialog does not open the same screen again.
				// Only the remaining codes show the message and call queryFailed.
				if (errorCode == 1004) {
					YKToast.showCenter(BaseActivity.this, "请先登录");
					Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
					startActivity(intent);
				} else if (errorCode == 1005 && !(BaseActivity.this instanceof MyProfileActivity)) {
					YKDialog dialog = new YKDialog(BaseActivity.this);
					dialog.setDialogMsg("请先完善实名制");
					dialog.setOnDialogListener(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(BaseActivity.this, MyProfileActivity.class);
							intent.putExtra(MyProfileActivity.COMPLETE_INTENT_TAG, true);
							startActivity(intent);
						}
					}, null);
					dialog.setOKAndCancelText("先去完善", "下次再说");
					dialog.show();
				} else {
					String desc = (String) msg.obj;
					YKToast.showCenter(BaseActivity.this, desc);
					queryFailed();
				}
			} else if (msg.what == 1) {
				String result = (String) msg.obj;
				// A null body only shows the network-error toast, and handleMsg is not called.
				if (result == null) {
					YKToast.showCenter(BaseActivity.this, R.string.network_error_msg);
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					int resultCode = json.getInt("result");
					// Only result 0 reaches handleMsg. For example, {"result":1004,"desc":"x"}
					// shows "x,errorCode=1004" and opens the login screen.
					if (resultCode == 0) {
						handleMsg(msg);
					} else if (resultCode == 1004) {
						YKToast.showCenter(BaseActivity.this, json.getString("desc") + ",errorCode=" + resultCode);
						Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						YKToast.showCenter(BaseActivity.this, json.getString("desc") + ",errorCode=" + resultCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					YKToast.showCenter(BaseActivity.this, "数据异常,解析失败");
				}
			} else {
				// Other what values pass through unchanged, so subclasses can post their own codes
				// to mHandler.
				handleMsg(msg);
			}
		};
	};

	protected void handleMsg(Message msg) {

	}

	/**
	 * Any dialog already showing is dismissed first, so only one is ever referenced. The content
	 * view is set after show() so the dialog's own layout, built on first show, does not replace
	 * the inflated one.
	 */
	protected void showProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		View v = LayoutInflater.from(this).inflate(R.layout.base_loading_layout, null);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.show();
		mProgressDialog.setContentView(v);
	}

	protected void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.addActivityCache(this);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which subclasses call after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.baseContext = getApplicationContext();
		// Every instance registers its own receiver, so each open screen gets onLogined when a
		// login succeeds.
		mLoginReceiver = new LoginSuccessReceiver(new LoginSuccessReceiver.LoginSuccessListener() {

			@Override
			public void onLoginSuccess() {
				BaseActivity.this.onLogined();
			}
		});


		IntentFilter filter = new IntentFilter();
		filter.addAction(LoginSuccessReceiver.LOGIN_SUCCESS_ACTON);
		registerReceiver(mLoginReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A true result from onBackEvent consumes the back press; otherwise the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (onBackEvent())
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing when the view is absent or the text is null.
	 */
	protected void setTextById(String text, int resId) {
		TextView tv = (TextView) findViewById(resId);
		if (tv == null || text == null) {

		} else {
			tv.setText(text);
		}
	}

	protected void setTextById(int textId, int resId) {
		setTextById(getResources().getString(textId), resId);
	}

	protected void setTextColor(int colorId, int resId) {
		TextView tv = (TextView) findViewById(resId);
		if (tv != null) {
			tv.setTextColor(ContextCompat.getColor(this, colorId));
		}
	}

	protected boolean onBackEvent() {
		return false;
	}

	/**
	 * Posting through mHandler moves result handling onto the handler's thread, whatever thread
	 * calls this.
	 */
	@Override
	public void onSuccess(String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onFailed(int errorCode, String errorMsg) {
		Message msg = new Message();
		msg.what = 2;
		msg.arg1 = errorCode;
		msg.obj = errorMsg;
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void queryFailed() {

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mLoginReceiver);
		mLoginReceiver = null;
		ActivityCollector.removeActivity(this);
	}

	protected void onLogined() {
		Utils.MyLoge("BaseActivity onLogined");
	}
}
