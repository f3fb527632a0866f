/*
 * Splash screen that loads remote configuration and then routes the user onward. onCreate notes
 * the start time and sends an init query carrying the installed version name. A reply delivered as
 * message 1 is parsed into static Cfg fields (banner ads, update info, share texts). After a reply
 * or a reported failure, toMainActivity opens the welcome screen on first launch or the main
 * screen otherwise, but never sooner than three seconds after onCreate.
 */
package com.privolix.yika;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.privolix.yika.common.Cfg;
import com.privolix.yika.common.Utils;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.WelComeActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity{

	/**
	 * Uptime in milliseconds recorded in onCreate; the base for the three-second minimum display
	 * time.
	 */
	private long startTime; 
	
	/**
	 * getJSONArray and getString throw when a key is missing, so each ad needs image, link and
	 * content, and only title gets a default. A throw stops parsing at that point: fields already
	 * set stay set, and later keys are skipped. The other keys are copied only when present, so
	 * missing ones leave earlier Cfg values untouched.
	 */
	private void handleCfg(String result) {
		
		try {
			JSONObject json = new JSONObject(result);
			JSONArray imageListJson = json.getJSONArray("image_list");
			if(imageListJson != null) {
				// A new list replaces the old one; if parsing fails partway, it holds only the ads
				// read before the failure.
				Cfg.bannerAdList = new ArrayList<Cfg.AdClass>();
				for(int i = 0; i < imageListJson.length(); i++) {
					JSONObject obj = imageListJson.getJSONObject(i);
					Cfg.AdClass ad = new Cfg.AdClass();
					ad.imageUrl = obj.getString("image");
					ad.linkUrl = obj.getString("link");
					if(ad.linkUrl == null) {
						ad.linkUrl = "";
					}

					if(obj.has("title")) {
						ad.title = obj.getString("title");
					} else {
						ad.title = "畅途出行活动";
					}

					ad.content = obj.getString("content");
					Cfg.bannerAdList.add(ad);		
				}
			}
			
			if(json.has("android_version_code")) {
				Cfg.android_version_code = json.getString("android_version_code");
			}
			
			if(json.has("android_version_name")) {
				Cfg.android_version_name = json.getString("android_version_name");
			}
			
			if(json.has("android_version_content")) {
				Cfg.android_version_content = json.getString("android_version_content");
			}
			
			if(json.has("android_download_url")) {
				Cfg.android_download_url = json.getString("android_download_url");
			}

			if(json.has("app_share_link")) {
				Cfg.app_share_link = json.getString("app_share_link");
			}

			if(json.has("app_share_title")) {
				Cfg.app_share_title = json.getString("app_share_title");
			}

			if(json.has("app_share_content")) {
				Cfg.app_share_content = json.getString("app_share_content");
			}

			if(json.has("app_share_icon_url")) {
				Cfg.app_share_icon_url = json.getString("app_share_icon_url");
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Called after the try block, so navigation continues even when the reply could not be
		// parsed.
		toMainActivity();

	}
	
	@Override
	protected void handleMsg(Message msg) {
	    // Only message code 1 is handled; it carries the raw reply string in obj.
	    switch(msg.what){
	    case 1:
	    	handleCfg((String) msg.obj);
	    	break;
	    }	    
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		startTime = SystemClock.uptimeMillis(); 
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			// If the package lookup throws, no query is sent from here, and this method starts no
			// navigation itself.
			HttpProxy.queryInit(pi.versionName, this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void toMainActivity() {
		long curTime = SystemClock.uptimeMillis(); 
		// 延迟进入主页面
		if(curTime - startTime < 3000 ) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toMainActivity();
				}
			}, 3000 - (curTime - startTime));
			return;
		}
		
		// Both branches call finish so the splash screen is not left on the back stack.
		if(Utils.isFirstEnterApp(this)) {
			Intent intent = new Intent(this, WelComeActivity.class);
			startActivity(intent);
			finish();
		}else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void queryFailed() {
		toMainActivity();
	}
}
