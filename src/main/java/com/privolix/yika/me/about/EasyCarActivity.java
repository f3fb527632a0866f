/*
 * Builds the about screen: onCreate inflates the layout and hands off to setWidgets, which wires
 * up the back button, a fixed logo and app name, and click handling for several rows, then reads
 * the installed package's version from PackageManager to label the version text. Every click comes
 * back to onClick, which either closes the screen or opens AboutActivity.
 */
package com.privolix.yika.me.about;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.me.mode.ControlVersion;

/**
 * 关于我们
 * 
 */
public class EasyCarActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private ImageView iv_head;
	private TextView tv_name;

	private LinearLayout myinvoice_layout;

	private ControlVersion controlVersion;

	private TextView tv_version;

	private String appVersion;
	private int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_easy_car);

		setWidgets();

	}

	private void setWidgets() {
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);

		setTextById("关于我们", R.id.base_title);

		iv_head = (ImageView) findViewById(R.id.lever_img);
		tv_name = (TextView) findViewById(R.id.name);

		// 默认头像
		iv_head.setImageResource(R.drawable.share_icon);
		tv_name.setText("易卡租车");

		myinvoice_layout = (LinearLayout) findViewById(R.id.myinvoice_layout);
		myinvoice_layout.setOnClickListener(this);

		findViewById(R.id.rl_introduce).setOnClickListener(this);
		findViewById(R.id.rl_mark).setOnClickListener(this);

		tv_version = (TextView) findViewById(R.id.soft_version);
		tv_version.setOnClickListener(this);

		// Looking up this app's own package with flags 0 asks only for basic package info, which
		// includes the version name and code.
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			appVersion = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			// For a versionName of "1.2.0" and a versionCode of 15, the label reads "1.2.0(15)".
			tv_version.setText(appVersion + "(" + versionCode + ")");

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, the label is cleared rather than left showing the
			// layout's text.
			tv_version.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; an id without a case falls through to default and is ignored.
		switch (v.getId()) {
		case R.id.return_page_btn: {
			finish();
		}
			break;
		case R.id.rl_introduce:
			toAbout();
			break;
		case R.id.myinvoice_layout:
			getVersion();
			break;
		default:
			break;
		}
	}

	private void getVersion() {
	}


	private void toAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
}
