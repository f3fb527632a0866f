package com.privolix.yika.zuche;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.MainActivity;
import com.privolix.yika.R;
import com.privolix.yika.data.YiKaPreferences;

/**
 * The first-launch guide: entering records that the app has been entered and opens the home
 * screen, so later starts go straight home.
 */
public class WelComeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		findViewById(R.id.welcome_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the flag is stored before the home screen starts. With
		// apply it could be lost if the process died.
		getSharedPreferences(YiKaPreferences.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(YiKaPreferences.FIRST_TIME_ENTER_APP, false).commit();
		startActivity(new Intent(this, MainActivity.class));
		// Finishing here means Back from the home screen does not return to the guide.
		finish();
	}
}
