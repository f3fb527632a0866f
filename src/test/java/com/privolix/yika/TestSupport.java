package com.privolix.yika;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.YikaServer;

/** Shared steps of the tests: the server stand-in, waiting for replies, a logged-in user, a fix. */
public class TestSupport {

	public static void startServer() {
		YikaServer.start();
	}

	/** Runs the main looper until the condition holds (replies come from worker threads). */
	public static void waitFor(BooleanSupplier condition) {
		// Gives up after 15 s of real time and fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle() runs only what is due now; it never moves the clock forward, so timed posts
			// stay pending.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The sleep gives worker threads time to post their replies.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** A user registered on the server and logged in on the device, as LoginActivity leaves it. */
	public static YikaServer.User loggedIn(String phone) {
		YikaServer.User user = new YikaServer.User();
		user.phone = phone;
		user.password = "";
		YikaServer.users.put(phone, user);
		// The server looks the session up by this identity, taken from the cookie prefs'
		// _identity.
		String identity = "test-" + phone;
		YikaServer.sessions.put(identity, user);
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("yika_cookie_setting", Context.MODE_PRIVATE).edit()
				.putString("_identity", identity).putString("_csrf", "csrf-" + phone)
				.putString("PHPSESSID", "sess-" + phone).commit();
		context.getSharedPreferences("LOGIN_CSRF", Context.MODE_PRIVATE).edit()
				.putString("_csrf", "csrf-" + phone).commit();
		return user;
	}

	/** Gives the device a last known position, as a GPS fix would. */
	public static void setLocation(double lat, double lng) {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(location);
	}
}
