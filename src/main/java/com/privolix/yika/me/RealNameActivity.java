/*
 * onCreate asks for the user info, and both that reply and the save reply arrive as message 1
 * through BaseActivity's handler. isSaving tells them apart. A save first needs a non-empty name
 * and an ID number that passes Utils.isCardNumber.
 */
package com.privolix.yika.me;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * @category 实名认证
 * 
 * Shows the user's name and ID-card number and saves them. The phone and email from the
 * user-info reply are sent back unchanged, since the save call takes all four.
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName;
	private EditText etCard;

	/**
	 * These stay empty until the user-info reply arrives, so a save before then sends empty phone
	 * and email.
	 */
	private String phone = "";
	private String email = "";

	/** True while a save is on its way, so that its reply is told from the user-info reply. */
	private boolean isSaving = false;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			// The flag is checked first, so a save reply's body is never parsed as user info.
			if (isSaving) {
				isSaving = false;
				YKToast.showCenter(this, "实名信息保存成功");
				finish();
				return;
			}
			try {
				// Keys are read in order; if "phone" is missing, name and card are already shown,
				// phone keeps its old value, and the error toast appears.
				JSONObject json = new JSONObject((String) msg.obj);
				etName.setText(json.getString("name"));
				etCard.setText(json.getString("card_id"));
				phone = json.getString("phone");
				email = json.getString("email");
			} catch (JSONException e) {
				e.printStackTrace();
				YKToast.showCenter(this, R.string.network_error_msg);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_real_name);
		setTextById("实名认证", R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.btn_real_name_save).setOnClickListener(this);
		etName = (EditText) findViewById(R.id.real_name_name);
		etCard = (EditText) findViewById(R.id.real_name_card);

		showProgressDialog();
		HttpProxy.queryUserInfo(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.btn_real_name_save:
			toSave();
			break;
		}
	}

	private void toSave() {
		String name = etName.getText().toString().trim();
		String card = etCard.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			YKToast.showCenter(this, "请输入真实姓名");
			return;
		}
		// A 15-digit number passes without a check digit, while 18 characters must match the
		// weighted check.
		if (!Utils.isCardNumber(card)) {
			YKToast.showCenter(this, "身份证格式有误");
			return;
		}
		// Set before the request, so the flag is already true when the reply is handled.
		isSaving = true;
		showProgressDialog();
		HttpProxy.saveUserInfo(name, card, phone, email, this);
	}

	@Override
	protected void queryFailed() {
		// Clearing the flag after a failure means the next success is read as user info, not as a
		// save.
		isSaving = false;
	}
}
