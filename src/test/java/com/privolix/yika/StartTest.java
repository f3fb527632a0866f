/*
 * Tests of the splash screen StartActivity. start() runs the splash until it has started its next
 * screen and finished, and it returns that intent for this class and MainActivityTest. The first
 * launch goes to the WelComeActivity guide and loads the banner ads and share link into Cfg. The
 * guide's enter button opens MainActivity, and after that a new splash goes straight to
 * MainActivity. The splash waits three seconds of looper time before moving on, and if the server
 * cannot be reached it still moves on after a network toast.
 */
package com.privolix.yika;

import static com.privolix.yika.zuche.BookingSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.privolix.yika.common.Cfg;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.WelComeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	/** Runs the splash and returns the screen it opens. */
	static Intent start() {
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// settle repeats until a started intent appears; the one-element array lets the lambda
		// pass that intent out.
		settle(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
		assertTrue(start.isFinishing());
		return next[0];
	}

	@Test
	public void firstLaunchShowsGuideThenHomeAndLaterStartsGoHome() {
		// Clearing bannerAdList first shows that this run of the splash loaded the ads itself.
		Cfg.bannerAdList = null;
		Intent next = start();
		assertEquals(WelComeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, Cfg.bannerAdList.size());
		assertEquals("新用户首租立减", Cfg.bannerAdList.get(0).title);
		assertEquals("http://api.carrental.example:8010/files/share.html", Cfg.app_share_link);

		Activity guide = Robolectric.buildActivity(WelComeActivity.class, next).setup().get();
		guide.findViewById(R.id.welcome_enter).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());

		assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
	}

	@Test
	public void splashWaitsThreeSecondsWithoutHoldingUpItsThread() {
		Cfg.bannerAdList = null;
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		TestSupport.waitFor(() -> Cfg.bannerAdList != null);
		// The ads have arrived, but nothing has started yet. The next screen opens only after the
		// main looper is moved on three seconds.
		assertNull(shadowOf(start).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(WelComeActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void serverDownStillGoesOn() {
		String url = HttpProxy.SERVER_URL;
		// Port 1 makes every request fail. The URL is put back in finally so later tests reach the
		// server again.
		HttpProxy.SERVER_URL = "http://api.carrental.example:1/app/carrental/frontend/web";
		try {
			assertEquals(WelComeActivity.class.getName(), start().getComponent().getClassName());
			assertEquals("网络异常,请检查配置", ShadowToast.getTextOfLatestToast());
		} finally {
			HttpProxy.SERVER_URL = url;
		}
	}
}
