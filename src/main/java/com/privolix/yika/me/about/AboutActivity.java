/*
 * A static screen: it shows the introduction layout and its title, and the back button is made
 * visible and closes the screen.
 */
package com.privolix.yika.me.about;

import android.os.Bundle;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;

/**
 * 服务介绍: the service's introduction.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTextById(R.string.about_introduce, R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			// The back button is the only view wired to this listener.
			finish();
			break;
		}
	}
}
