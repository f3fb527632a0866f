package com.privolix.yika.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.privolix.yika.cookie.LoginManager;
import com.privolix.yika.data.YiKaPreferences;
import com.privolix.yika.zuche.Utils.ActivityCollector;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

	/** The application context, set by every BaseActivity. */
	public static Context baseContext;

	private static final String TAG = "yika";

	public static void MyLoge(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) baseContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The request signature: the "name=value" pairs in sorted order, joined by '&', as an MD5 hex
	 * string.
	 */
	public static String getVerify(String[] params) {
		// A copy is sorted, so the caller's array keeps its order. The sort is on whole
		// "name=value" strings: {"b=2", "a=1"} becomes "a=1&b=2".
		String[] sorted = params.clone();
		Arrays.sort(sorted);
		return getMd5(TextUtils.join("&", sorted)).toLowerCase();
	}

	/** Upper-case MD5 hex of the UTF-8 bytes. */
	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking to 0..255 gives two digits per byte, so the result is always 32
				// characters.
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Logged in while the login token that LoginActivity keeps is set; logout clears it. */
	public static boolean isLogin() {
		SharedPreferences sp = baseContext.getSharedPreferences(YiKaPreferences.LOGIN_CSRF,
				Context.MODE_ENABLE_WRITE_AHEAD_LOGGING);
		return !TextUtils.isEmpty(sp.getString(LoginManager.KEY_LOGIN_CSRF, ""));
	}

	/** True until the welcome guide has recorded that the app was entered. */
	public static boolean isFirstEnterApp(Context context) {
		SharedPreferences sp = context.getSharedPreferences(YiKaPreferences.SETTING_FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(YiKaPreferences.FIRST_TIME_ENTER_APP, true);
	}

	public static void addActivityCache(Activity activity) {
		ActivityCollector.activities.add(activity);
	}

	/** Finishes every open screen. */
	public static void clearActivityCache() {
		// A copy is walked so that changes to the list while screens finish do not disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(ActivityCollector.activities)) {
			activity.finish();
		}
		ActivityCollector.activities.clear();
	}

	/** Finishes every open screen but those of the given class. */
	public static void clearActivityCacheExcept(Class<?> keep) {
		for (Activity activity : new ArrayList<Activity>(ActivityCollector.activities)) {
			// The class must match exactly, so subclasses of keep are finished too.
			if (activity.getClass() != keep) {
				activity.finish();
				// Removing while walking the copy avoids a ConcurrentModificationException.
				ActivityCollector.activities.remove(activity);
			}
		}
	}

	/** Rental days between two times in seconds: every started day counts, at least one. */
	public static int getZuCheDays(long takeCarTime, long returnCarTime) {
		long seconds = returnCarTime - takeCarTime;
		// Rounds up: 25 hours, 90000 seconds, gives (90000 + 86399) / 86400 = 2. Zero or negative
		// spans give 1.
		long days = (seconds + 24 * 3600 - 1) / (24 * 3600);
		return (int) Math.max(1, days);
	}

	/** A mainland ID card number: 15 digits, or 17 digits and a digit or X with a valid check. */
	public static boolean isCardNumber(String card) {
		if (card == null) {
			return false;
		}
		// A 15-digit number passes with no check digit.
		if (card.matches("\\d{15}")) {
			return true;
		}
		if (!card.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * weights[i];
		}
		// The 17 digits, each times its weight, summed mod 11 pick the expected last character; a
		// sum of 100 gives index 1, '0'. A lower-case x is accepted.
		return Character.toUpperCase(card.charAt(17)) == checks.charAt(sum % 11);
	}

	/** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
	public static boolean isMobilePhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** The upper-case first letter of the name's pinyin, or "" when it has none. */
	public static String getFirstPingYin(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		char c = name.charAt(0);
		// ASCII digits and signs give "", and letters give themselves in upper case.
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "";
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		if (pinyin == null || pinyin.length == 0) {
			return "";
		}
		// Takes the first reading of a character that has several.
		return pinyin[0].substring(0, 1).toUpperCase();
	}
}
