/*
 * Clears the stored login state by blanking the CSRF token in one preferences file, and the
 * session, identity and CSRF cookie values in a second file. Each file is written with a blocking
 * commit, so both are on disk before logout returns.
 */
package com.privolix.yika.cookie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.privolix.yika.common.Utils;
import com.privolix.yika.data.YiKaPreferences;

public class LoginManager {

	/**
	 * Holds the same key text as KEY_CSRF, but it is used in the LOGIN_CSRF preferences file
	 * rather than the cookie file.
	 */
	public static final String KEY_LOGIN_CSRF = "_csrf";
	
	public static final String KEY_CSRF = "_csrf";
	public static final String KEY_PHPSESSID = "PHPSESSID";
	public static final String KEY_IDENTITY = "_identity";
	public static final String KEY_COOKIE_EXPIRY = "COOKIE_EXPIRY";
	
	@SuppressLint("CommitPrefEdits")
	public static boolean logout(Context context) {
		SharedPreferences sp = context.getSharedPreferences(YiKaPreferences.LOGIN_CSRF, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		SharedPreferences.Editor spe = sp.edit();
		spe.putString(KEY_LOGIN_CSRF, "");
		spe.commit();
		
		// The cookie file is opened through Utils.baseContext, not through the context passed in.
		sp = Utils.baseContext.getSharedPreferences(YiKaPreferences.SETTING_COOKIE_FILE_NAME, Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		spe = sp.edit();
		spe.putString(LoginManager.KEY_PHPSESSID, "");
		spe.putString(LoginManager.KEY_IDENTITY, "");
		spe.putString(LoginManager.KEY_CSRF, "");
		spe.commit();
		
		// Always returns true, whatever the commits report.
		return true;
	}
}
