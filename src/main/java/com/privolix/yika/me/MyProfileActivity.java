/*
 * Shows the user's profile and lets it be edited and saved. onCreate either fetches the profile
 * with HttpProxy.queryUserInfo, whose reply handleMsg passes to handleUserInfo, or, when
 * COMPLETE_INTENT_TAG is set, opens straight into edit mode. In edit mode each row launches
 * MySelfProfileEditActivity, and onActivityResult writes the returned text into the matching new*
 * field and its view. The title's right button both enters edit mode and saves, and the save reply
 * is posted to the inner handler. The *_web fields hold the server's values and new* the shown
 * ones; hasProfileChange compares them to warn on back.
 */
package com.privolix.yika.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.MainActivity;
import com.privolix.yika.R;
import com.privolix.yika.callback.OnCallbackListener;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.cookie.LoginManager;
import com.privolix.yika.http.HttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @category 个人资料
 */
public class MyProfileActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to decide which
	 * field the returned text fills.
	 */
	private final int INTENT_NAME = 1;
	private final int INTENT_CARD_TYPE = 2;
	private final int INTENT_CARD_NUMBER = 3;
	private final int INTENT_PHONE = 4;
	private final int INTENT_EMAIL = 5;

	/**
	 * False shows the profile read-only and makes row taps do nothing; true shows the arrows and
	 * turns the title button into save (see initWidgetStatus).
	 */
	private boolean isEditStatus = false;

	private final int MESSAGE_SAVE_OK = 6876;
	private final int MESSAGE_SAVE_FAILED = 685;

	/**
	 * Intent 中是否直接进行完善信息
	 * */
	public static final String COMPLETE_INTENT_TAG = "COMPLETE_INTENT_TAG";

	/**
	 * Last values known to be on the server, set by handleUserInfo or copied in by a successful
	 * save callback; they must be non-null before handleUserInfo or hasProfileChange calls equals
	 * on them, so onCreate sets them to empty strings.
	 */
	private String name_web;
	private String cardnumber_web;
	private String phone_web;
	private String email_web;

	private TextView tvName;

	/**
	 * Values currently shown and sent on save; filled from the server reply, or from the editor's
	 * result in onActivityResult, which turns a null result into an empty string.
	 */
	private String newName;
	private String newCardNumber;
	private String newEmail;
	private String newPhone;

	@Override
	protected void handleMsg(Message msg) {
		// What 1 carries the user-info reply as a JSON string; other codes are ignored here.
		switch (msg.what) {
		case 1:
			handleUserInfo((String) msg.obj);
			break;
		}
	}

	/**
	 * Expects a JSON object with string fields name, card_id, phone and email; a missing key
	 * throws and leaves earlier fields already set. A field changed in this edit and not yet saved
	 * keeps its new value; the others take the server's, so hasProfileChange() stays false until
	 * the user edits something.
	 */
	private void handleUserInfo(String result) {
		JSONObject json;
		try {
			json = new JSONObject(result);
			newName = name_web.equals(newName) ? json.getString("name") : newName;
			newCardNumber = cardnumber_web.equals(newCardNumber) ? json.getString("card_id") : newCardNumber;
			newPhone = phone_web.equals(newPhone) ? json.getString("phone") : newPhone;
			newEmail = email_web.equals(newEmail) ? json.getString("email") : newEmail;

			name_web = json.getString("name");
			cardnumber_web = json.getString("card_id");
			phone_web = json.getString("phone");
			email_web = json.getString("email");

			setTextById(newName, R.id.name);
			setTextById(newCardNumber, R.id.cardnumber);
			setTextById(newPhone, R.id.phone);
			setTextById(newEmail, R.id.email);

		} catch (JSONException e) {
			e.printStackTrace();
			YKToast.showCenter(this, R.string.network_error_msg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_user);

		setWidgets();
		setOnClick();

		// Both sets start as equal empty strings, so the first server reply counts every field as
		// unedited and fills them all.
		name_web = "";
		cardnumber_web = "";
		phone_web = "";
		email_web = "";

		newName = "";
		newCardNumber = "";
		newPhone = "";
		newEmail = "";

		// With the tag set, the screen enters edit mode at once and does not query the server
		// here, so every field stays empty until onRestart fetches them.
		boolean isToComplete = getIntent().getBooleanExtra(
				COMPLETE_INTENT_TAG, false);
		if (isToComplete) {
			toEdit();
		} else {
			showProgressDialog();
			HttpProxy.queryUserInfo(this);
		}

	}

	/**
	 * Back from another screen, such as real name, the profile shows what the server now holds,
	 * keeping fields edited and not yet saved.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		HttpProxy.queryUserInfo(this);
	}

	/**
	 * initWidgetStatus runs while isEditStatus is still false, so the arrows start hidden and the
	 * right button reads 编辑.
	 */
	private void setWidgets() {
		setTextById("个人资料", R.id.base_title);
		setTextById("编辑", R.id.base_title_right);
		setTextById("身份证", R.id.cardtype);
		initWidgetStatus();
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
	}

	private void setOnClick() {
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.name).setOnClickListener(this);
		findViewById(R.id.cardnumber).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.email).setOnClickListener(this);
		findViewById(R.id.base_title_right).setOnClickListener(this);
		findViewById(R.id.changepassword_layout).setOnClickListener(this);
		findViewById(R.id.myself_exitId).setOnClickListener(this);
		findViewById(R.id.ll_member).setOnClickListener(this);
		findViewById(R.id.ll_real_name).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.base_title_right:
			toEdit();
			break;
		case R.id.name:
			toName();
			break;
		case R.id.cardtype:
			toCardType();
			break;
		case R.id.cardnumber:
			toCardNumber();
			break;
		case R.id.phone:
			toPhone();
			break;
		case R.id.email:
			toEmailChange();
			break;
		case R.id.changepassword_layout:
			toChangePassword();
			break;
		case R.id.myself_exitId:
			toLogout();
			break;
		case R.id.ll_real_name:
			toRealName();
			break;
		case R.id.ll_member:// 高级会员
			YKToast.showCenterShort(this, "您是高级会员");
			break;
		}

	}

	/***
	 * 修改姓名
	 */
	private void toName() {
		// The extras set up the shared editor: a hint, a title and 6 as the length limit for the
		// name.
		if (isEditStatus) {
			Intent intent = new Intent(this, MySelfProfileEditActivity.class);
			intent.putExtra("KEY_INPUT_LENGTH_LIMIT", 6);
			intent.putExtra("KEY_INPUT_HINT", "请输入姓名");
			// 标题
			intent.putExtra("KEY_INPUT_TARGET", "姓名");
			startActivityForResult(intent, INTENT_NAME);

		}
	}

	/***
	 * 返回身份证类型
	 */
	private void toCardType() {
		// Opens the editor with no extras; onActivityResult ignores the INTENT_CARD_TYPE result,
		// so the card type keeps the fixed text set in setWidgets.
		if (isEditStatus) {
			Intent intent = new Intent(this, MySelfProfileEditActivity.class);
			startActivityForResult(intent, INTENT_CARD_TYPE);
		}
	}

	/***
	 * 修改身份证
	 */
	private void toCardNumber() {
		if (isEditStatus) {
			Intent intent = new Intent(this, MySelfProfileEditActivity.class);
			intent.putExtra("KEY_INPUT_HINT", "请输入证件号");
			// 标题
			intent.putExtra("KEY_INPUT_TARGET", "证件号");
			// The editor gets 18 as the limit; whether the text is a valid card number is only
			// checked on save, in toEdit.
			intent.putExtra("KEY_INPUT_LENGTH_LIMIT", 18);
			startActivityForResult(intent, INTENT_CARD_NUMBER);

		}
	}

	/***
	 * 修改手机号
	 */
	private void toPhone() {
		if (isEditStatus) {
			Intent intent = new Intent(this, MySelfProfileEditActivity.class);
			// 电话号码输入类型
			intent.putExtra("KEY_INPUT_TYPE", InputType.TYPE_CLASS_PHONE);
			intent.putExtra("KEY_INPUT_HINT", "请输入手机号");
			// 标题
			intent.putExtra("KEY_INPUT_TARGET", "手机号");
			intent.putExtra("KEY_INPUT_LENGTH_LIMIT", 11);
			startActivityForResult(intent, INTENT_PHONE);
		}
	}

	/***
	 * 修改邮箱
	 */
	private void toEmailChange() {
		if (isEditStatus) {
			Intent intent = new Intent(this, MySelfProfileEditActivity.class);
			// 邮箱地址输入类型
			intent.putExtra("KEY_INPUT_TYPE", InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			intent.putExtra("KEY_INPUT_HINT", "请输入邮箱");
			// 标题
			intent.putExtra("KEY_INPUT_TARGET", "邮箱");
			// The email editor gets 30 as its length limit.
			intent.putExtra("KEY_INPUT_LENGTH_LIMIT", 30);
			startActivityForResult(intent, INTENT_EMAIL);
		}
	}

	/***
	 * 点击编辑按钮事件
	 */
	private void toEdit() {
		// One button with two roles: outside edit mode it only switches into edit mode; inside it
		// checks the fields and saves. An empty name or card number returns with no message and
		// the screen stays in edit mode; a non-empty card number that Utils.isCardNumber rejects
		// shows a format toast instead.
		if (isEditStatus) {
			if (TextUtils.isEmpty(newName)) {
				return;
			}
			if (TextUtils.isEmpty(newCardNumber)) {
				return;
			}
			if (!Utils.isCardNumber(newCardNumber)) {
				YKToast.showCenter(this, "身份证格式有误");
				return;
			}
			// The handler dismisses this dialog on either callback, so both paths must post a
			// message.
			showProgressDialog();
			HttpProxy.saveUserInfo(newName, newCardNumber, newPhone, newEmail,
					new OnCallbackListener() {

						@Override
						public void onSuccess(String result) {
							// Besides posting the reply, onSuccess takes the sent values as the
							// server's, so hasProfileChange returns false from then on, whatever
							// result code the handler then reads.
							Message msg = new Message();
							msg.what = SAVE_USER_INFO_SUCCESS;
							msg.obj = result;
							handler.sendMessage(msg);
							name_web = newName;
							cardnumber_web = newCardNumber;
							phone_web = newPhone;
							email_web = newEmail;
						}

						@Override
						public void onFailed(int errorCode, String errorMsg) {
							Message msg = new Message();
							msg.what = SAVE_USER_INFO_FAILED;
							msg.obj = errorMsg;
							handler.sendMessage(msg);
						}
					});
		} else {
			// Only reached from read-only mode, so this always sets the flag to true; leaving edit
			// mode happens in the handler after a save that returns result 0.
			isEditStatus = !isEditStatus;
			initWidgetStatus();
		}
	}

	/**
	 * Rereads isEditStatus and applies it to all four arrows and the button text, so it must run
	 * after every change to the flag.
	 */
	private void initWidgetStatus() {
		findViewById(R.id.name_arrow).setVisibility(
				isEditStatus ? View.VISIBLE : View.GONE);
		findViewById(R.id.cardnumber_arrow).setVisibility(
				isEditStatus ? View.VISIBLE : View.GONE);
		findViewById(R.id.phone_arrow).setVisibility(
				isEditStatus ? View.VISIBLE : View.GONE);
		findViewById(R.id.email_arrow).setVisibility(
				isEditStatus ? View.VISIBLE : View.GONE);
		setTextById(isEditStatus ? "保存" : "编辑", R.id.base_title_right);
	}

	private void toChangePassword() {
		Intent intent = new Intent(this, MySelfChangePassword.class);
		startActivity(intent);
	}

	private void toLogout() {
		// The success toast shows whatever logout returns; only a true result clears the other
		// activities, keeping MainActivity.
		boolean isLogout = LoginManager.logout(this);
		YKToast.showCenter(this, "退出登录成功");
		if (isLogout) {
			Utils.clearActivityCacheExcept(MainActivity.class);
		}
	}

	private void toRealName() {
		Intent intent = new Intent(this, RealNameActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent changes nothing; resultCode is not checked, so any returned Intent is
		// applied.
		if (data == null) {
			return;
		}
		String content = data
				.getStringExtra("KEY_INPUT_CONTENT");
		// Example: an INTENT_NAME reply without content sets newName to "", which then makes
		// toEdit return without saving.
		if (content == null) {
			content = "";
		}
		switch (requestCode) {
		case INTENT_NAME:
			newName = content;
			setTextById(content, R.id.name);
			break;
		case INTENT_CARD_TYPE:
			break;
		case INTENT_CARD_NUMBER:
			newCardNumber = content;
			setTextById(content, R.id.cardnumber);
			break;
		case INTENT_PHONE:
			newPhone = content;
			setTextById(content, R.id.phone);
			break;
		case INTENT_EMAIL:
			newEmail = content;
			setTextById(content, R.id.email);
			break;
		}
	}

	@Override
	protected boolean onBackEvent() {
		// The confirm dialog's OK calls finish(); in both cases the return value comes from
		// BaseActivity.onBackEvent.
		if (hasProfileChange()) {
			showExitTips();
		}
		return super.onBackEvent();
	}

	/**
	 * True when any shown field differs from the server's copy; for example, name_web "A" and
	 * newName "B" give true, and after a successful save copies newName into name_web it gives
	 * false.
	 */
	private boolean hasProfileChange() {
		return !name_web.equals(newName) || !email_web.equals(newEmail)
				|| !phone_web.equals(newPhone)
				|| !cardnumber_web.equals(newCardNumber);
	}

	private void showExitTips() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提醒");
		builder.setMessage("您的信息尚未保存,确认退出吗");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});
		builder.show();
	}

	/**
	 * Message codes for the inner handler; they go to a different Handler from handleMsg, so they
	 * do not clash with its what 1.
	 */
	private final int SAVE_USER_INFO_SUCCESS = 1;
	private final int SAVE_USER_INFO_FAILED = 2;

	/**
	 * Built without a Looper argument, so it runs messages on the thread that creates the
	 * activity, which lets the save callback update views through it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs first so the progress dialog opened in toEdit closes on every outcome.
			dismissProgressDialog();
			switch (msg.what) {
			case SAVE_USER_INFO_SUCCESS:
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("result");
					// A result of 0 counts as saved and leaves edit mode; any other code shows the
					// server's desc and stays in edit mode. A reply that is not JSON or lacks
					// these keys falls to the catch and shows a generic failure toast.
					if (status == 0) {
						YKToast.showCenter(MyProfileActivity.this, "保存用户信息成功");
						isEditStatus = false;
						initWidgetStatus();
					} else {
						YKToast.showCenter(MyProfileActivity.this,
								json.getString("desc"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					YKToast.showCenter(MyProfileActivity.this, "保存用户信息失败");
				}

				break;
			case SAVE_USER_INFO_FAILED:
				String errorMsg = (String) msg.obj;
				YKToast.showCenter(MyProfileActivity.this, errorMsg);
				break;
			}
		}

	};

}
