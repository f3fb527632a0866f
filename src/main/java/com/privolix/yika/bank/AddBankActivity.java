package com.privolix.yika.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;

/**
 * 添加银行卡: card holder and card number. There is no server call for bank cards, so the form
 * is checked and the user told that the service is not open yet.
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {

	private EditText etHolder;
	private EditText etNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);
		setTextById("添加银行卡", R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.btn_add_bank).setOnClickListener(this);
		etHolder = (EditText) findViewById(R.id.bank_holder);
		etNumber = (EditText) findViewById(R.id.bank_number);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		case R.id.btn_add_bank:
			if (TextUtils.isEmpty(etHolder.getText()) || TextUtils.isEmpty(etNumber.getText())) {
				YKToast.showCenter(this, "请填写持卡人和卡号");
			} else {
				YKToast.showCenterShort(this, "即将上线,敬请期待");
			}
			break;
		}
	}
}
