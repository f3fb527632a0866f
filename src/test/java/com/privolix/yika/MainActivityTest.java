/*
 * Robolectric tests of the home screen. Each test builds MainActivity from the intent the splash
 * screen returns (StartTest.start), so the screen starts with the settings the test server sent.
 * The tests cover the turning banner and its ad link, the screen each tile opens, the exit
 * question on back, the update offer and download, and WeChat sharing. The server starts once for
 * the class. The one test that changes its init data sets it back to version 1 in a finally block.
 */
package com.privolix.yika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privolix.yika.common.banner.BannerPointView;
import com.privolix.yika.common.banner.BannerView;
import com.privolix.yika.common.widgets.DownloadApkDialog;
import com.privolix.yika.common.widgets.UpdateDialog;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.fujin.NearbyActivity;
import com.privolix.yika.jiameng.JiaMengActivity;
import com.privolix.yika.me.MySelfActivity;
import com.privolix.yika.me.order.HistoryOrderActivity;
import com.privolix.yika.tejiataocan.TeJiaTaoCan;
import com.privolix.yika.webview.YKWebActivity;
import com.privolix.yika.youhui.ActivitiesListActivity;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.store.AllStoreActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.YikaServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	/** The home screen as the splash opens it, with the server's settings. */
	private static MainActivity home() {
		// setup runs create, start and resume, so the banner and any dialog opened during start-up
		// already exist when this returns.
		return Robolectric.buildActivity(MainActivity.class, StartTest.start()).setup().get();
	}

	private static String opened(MainActivity home, int tile) {
		home.findViewById(tile).performClick();
		// getNextStartedActivity removes the intent it returns, so each call sees only what this
		// click started. A click that starts nothing makes this line fail on the null intent.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void bannerShowsTheServersAdsAndTurnsWhileShown() {
		ActivityController<MainActivity> controller =
				Robolectric.buildActivity(MainActivity.class, StartTest.start()).setup();
		MainActivity home = controller.get();
		BannerView banner = home.findViewById(R.id.banner_imgs);
		BannerPointView points = home.findViewById(R.id.banner_bottom_point);
		// The server sends two ads, so the adapter and the point row each count two, with the
		// first point selected.
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, points.getChildCount());
		assertTrue(points.getChildAt(0).isSelected());

		// Moving the main looper on by one TURN_DELAY turns the banner from item 0 to item 1, and
		// the selected point follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerView.TURN_DELAY));
		assertEquals(1, banner.getCurrentItem());
		assertTrue(points.getChildAt(1).isSelected());
		assertFalse(points.getChildAt(0).isSelected());

		// After pause, two more delays pass and the banner stays on item 1, so it only turns while
		// the screen is in front.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * BannerView.TURN_DELAY));
		assertEquals(1, banner.getCurrentItem());

		ArrayList<View> ad = new ArrayList<>();
		// The ad view is found by its content description 周末特惠. Tapping it opens YKWebActivity
		// with that ad's page as INTENT_URL.
		banner.findViewsWithText(ad, "周末特惠", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		ad.get(0).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(YKWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://api.carrental.example:8010/files/act2.html",
				web.getStringExtra(YKWebActivity.INTENT_URL));
	}

	@Test
	public void tilesOpenTheirScreens() {
		MainActivity home = home();
		assertEquals(ZuCheActivity.class.getName(), opened(home, R.id.duanzu));
		assertEquals(HistoryOrderActivity.class.getName(), opened(home, R.id.shortleaseorder_layout));
		assertEquals(LoginActivity.class.getName(), opened(home, R.id.index_myself));
		assertEquals(ActivitiesListActivity.class.getName(), opened(home, R.id.jingcaihuodong));
		assertEquals(TeJiaTaoCan.class.getName(), opened(home, R.id.tejiataocan));
		assertEquals(JiaMengActivity.class.getName(), opened(home, R.id.jiamengyika));
		assertEquals(AllStoreActivity.class.getName(), opened(home, R.id.mendiandizhi));
		assertEquals(NearbyActivity.class.getName(), opened(home, R.id.index_nearly_store));
		// Once a session is stored, the same index_myself tile opens MySelfActivity instead of
		// LoginActivity.
		TestSupport.loggedIn("13900000201");
		assertEquals(MySelfActivity.class.getName(), opened(home, R.id.index_myself));

		home.findViewById(R.id.changzu).performClick();
		// changzu starts no screen and only shows a toast. The result is null because every
		// earlier started intent has already been taken by opened.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals("即将上线,敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeavingAlsoAfterTheSharePopupIsCancelled() {
		MainActivity home = home();
		home.findViewById(R.id.image_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.cancel_share).performClick();
		assertFalse(popup.isShowing());
		// onKeyDown returns true for back, so the key is handled by the exit question instead of
		// closing the screen. This still holds after the share popup was opened and cancelled.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof YKDialog && dialog.isShowing());
		assertEquals("确定退出畅途出行?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		// Cancel closes the question and leaves the home screen running.
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());
	}

	@Test
	public void newerServerVersionOffersTheUpdateAndDownloadsIt() {
		// Version code 2 is newer than the app's, so the home screen offers UpdateDialog during
		// setup. The 1 restored in finally counts as the same version, as the next test shows.
		YikaServer.data().getAsJsonObject("init").addProperty("android_version_code", "2");
		try {
			home();
		} finally {
			YikaServer.data().getAsJsonObject("init").addProperty("android_version_code", "1");
		}
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof UpdateDialog && update.isShowing());
		// External storage is marked mounted and given StatFs figures before confirming. The test
		// then waits until the download dialog closes on its own.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		update.findViewById(R.id.update_confirm).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof DownloadApkDialog);
		TestSupport.waitFor(() -> !download.isShowing());
		// When the dialog closes, its progress text reads 99%, not 100%.
		assertEquals("99%", ((TextView) download.findViewById(R.id.progressStatus)).getText().toString());
	}

	@Test
	public void sameOrNoServerVersionOffersNothing() {
		home();
		// With the server at version 1, the latest dialog, if there is one, is not an
		// UpdateDialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
	}

	@Test
	public void shareSendsTheServersLinkThroughWeChat() {
		MainActivity home = home();
		home.findViewById(R.id.image_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView grid = popup.getContentView().findViewById(R.id.shared_list);
		// populateItems makes the grid create its child views so that item 0 has a view to click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// lastReq is the last request handed to the WeChat API. Item 0 sends to a chat session
		// with the title, description and link from the server's settings.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
		assertEquals("畅途出行", req.message.title);
		assertEquals("畅途出行，门店取还、送车上门的自驾租车", req.message.description);
		assertEquals("http://api.carrental.example:8010/files/share.html",
				((WXWebpageObject) req.message.mediaObject).webpageUrl);
	}
}
