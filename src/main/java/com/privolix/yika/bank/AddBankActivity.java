package com.privolix.yika.bank;

import android.os.Bundle;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;

/**
 * 添加银行卡: card holder and card number. There is no server call for bank cards, so adding
 * tells the user that the service is not open yet.
 */
public class AddBankActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Only a title and a back button are wired here; the entry fields are never read, since adding
	 * only shows a notice.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);
		setTextById("添加银行卡", R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		findViewById(R.id.btn_add_bank).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		// The add button ends in a toast and sends nothing.
		case R.id.btn_add_bank:
			YKToast.showCenterShort(this, "即将上线,敬请期待");
			break;
		}
	}
}
