/*
 * Robolectric tests that press the rows of MySelfActivity and the screens they lead to. They check
 * the intents each click starts, the list rows, dialogs and toasts, and what the local server
 * recorded. The server starts once per class. Before each test a user is logged in and a fresh,
 * fully set-up MySelfActivity is built. The click helpers press a view or list row, then take the
 * next started intent from the activity's shadow, so started intents are read in order and each
 * one only once. assertWebPage checks that an intent targets YKWebActivity and also fetches that
 * page over HTTP. The form tests read ContactRoutes.applications and ContactRoutes.feedbacks only
 * after the screen is finishing.
 */
package com.privolix.yika.me;

import static com.privolix.yika.me.AccountTest.open;
import static com.privolix.yika.me.AccountTest.text;
import static com.privolix.yika.me.AccountTest.toast;
import static com.privolix.yika.me.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.bank.AddBankActivity;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.jiameng.JiaMengActivity;
import com.privolix.yika.me.about.AboutActivity;
import com.privolix.yika.me.about.EasyCarActivity;
import com.privolix.yika.me.about.FeedbackActivity;
import com.privolix.yika.me.about.HelpCenterActivity;
import com.privolix.yika.me.about.ServerRuleActivity;
import com.privolix.yika.webview.YKWebActivity;
import com.privolix.yika.zuche.track.ShuttleBusActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import stubserver.ContactRoutes;

/** The pages MySelfActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

	/**
	 * Rebuilt before every test, so no test sees the started intents, dialogs or state left by
	 * another.
	 */
	private MySelfActivity myself;

	@BeforeClass
	public static void server() {
		// Runs once for the whole class; assertWebPage opens HttpProxy.DOMAIN URLs for real, so
		// the server must already answer there before any test runs.
		TestSupport.startServer();
	}

	@Before
	public void myself() {
		// The login comes before the activity is built, so its setup already runs under this
		// account; feedbackIsSentAndEmptyTextIsNot expects this same number as the phone sent with
		// the feedback.
		TestSupport.loggedIn("13900000001");
		myself = Robolectric.buildActivity(MySelfActivity.class).setup().get();
	}

	/** The web screen is asked for the page, and the server stand-in serves it. */
	private static void assertWebPage(Intent page, String title, String path) throws IOException {
		assertEquals(YKWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("INTENT_TITLE"));
		assertEquals(HttpProxy.DOMAIN + path, page.getStringExtra("INTENT_URL"));
		// try-with-resources closes the stream even when the assertion fails. The page must
		// contain an h1 with exactly the title the intent carried, so the intent's title and the
		// served page's heading have to match.
		try (InputStream in = new URL(HttpProxy.DOMAIN + path).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
		}
	}

	private static Intent click(Activity a, int id) {
		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started, so a click that opens no screen yields null here.
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static Intent clickRow(ListView list, int position) {
		// A null view is passed, with the position also used as the row id; this runs the list's
		// item-click listener without needing a laid-out row.
		list.performItemClick(null, position, position);
		// The list's context is cast to Activity, so the list must have been inflated by an
		// activity rather than an application context.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	private static String row(ListView list, int position) {
		// A fresh row is built from the adapter with no recycled view, so the title can be read
		// even though the list was never laid out or scrolled.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(R.id.help_center_item_title)).getText().toString();
	}

	@Test
	public void helpRowsOpenTheirPages() throws IOException {
		assertWebPage(click(myself, R.id.ll_novice), "新手上路", "/help_center/Novice.html");
		assertWebPage(click(myself, R.id.ll_opinion), "订单状态", "/help_center/Order-status.html");
		assertWebPage(click(myself, R.id.ll_problem), "常见问题", "/help_center/FAQ.html");
	}

	@Test
	public void serviceRulesListNineRowsEachOpeningItsPage() throws IOException {
		// Positions 0, 4 and 8 below cover the first, a middle and the last of the nine rows.
		ServerRuleActivity rules = open(myself, R.id.ll_service, ServerRuleActivity.class);
		assertEquals("服务规则", text(rules, R.id.base_title));
		ListView list = rules.findViewById(R.id.help_center_list);
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("服务时间", row(list, 0));
		assertWebPage(clickRow(list, 0), "服务时间", "/help_center/service-time.html");
		assertWebPage(clickRow(list, 4), "租车流程", "/help_center/Carrenta-process.html");
		assertEquals("事故处理", row(list, 8));
		assertWebPage(clickRow(list, 8), "事故处理", "/help_center/Accident-treatment.html");
	}

	@Test
	public void aboutUsShowsTheVersionAndOpensTheIntroduction() {
		EasyCarActivity about = open(myself, R.id.rl_card, EasyCarActivity.class);
		assertEquals("易卡租车", text(about, R.id.name));
		assertEquals("1.0(1)", text(about, R.id.soft_version));
		AboutActivity intro = open(about, R.id.rl_introduce, AboutActivity.class);
		assertEquals("服务介绍", text(intro, R.id.base_title));
		// Pressing the return button calls finish on the intro screen, which is what isFinishing
		// reports next.
		intro.findViewById(R.id.return_page_btn).performClick();
		assertTrue(intro.isFinishing());
	}

	private Dialog hotlineDialog() {
		myself.findViewById(R.id.index_hot_line).performClick();
		// The latest dialog is taken as the one the hotline row opened; the message check confirms
		// it is the hotline dialog before it is returned.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("拨打客服电话400-000-0000", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		return dialog;
	}

	private void assertCalled() {
		Intent call = shadowOf(myself).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void hotlineCallsOnceCallPhoneIsGranted() {
		// Without the permission, confirming only records a CALL_PHONE request; getAction is
		// called on the next started intent, so some intent must have started, and it must not be
		// a call.
		hotlineDialog().findViewById(R.id.confirm_btn).performClick();
		ShadowActivity.PermissionsRequest asked = shadowOf(myself).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
		assertFalse(Intent.ACTION_CALL.equals(shadowOf(myself).getNextStartedActivity().getAction()));
		// Robolectric records the permission request without answering it, so the test grants the
		// permission and then calls onRequestPermissionsResult itself with the recorded request
		// code.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		myself.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertCalled();

		// With the permission already granted, a second confirm must call straight away, with no
		// new request in between.
		hotlineDialog().findViewById(R.id.confirm_btn).performClick();
		assertCalled();
	}

	/** The text of the one fragment page shown (r7 wraps each page's view in a frame). */
	private static String shownPage(ShuttleBusActivity bus) {
		// Pending main-looper work, such as fragment transactions, runs first so the visibility of
		// each page is current.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = bus.findViewById(R.id.content);
		String shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			View page = content.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				// Fails if a second visible page is found, so exactly one page may show; null is
				// returned when none shows.
				assertEquals(null, shown);
				shown = ((TextView) ((ViewGroup) page).getChildAt(0)).getText().toString();
			}
		}
		return shown;
	}

	@Test
	public void shuttleTabsShowTheirOwnPages() {
		ShuttleBusActivity bus = open(myself, R.id.invitation, ShuttleBusActivity.class);
		String airport = bus.getString(R.string.shuttle_airport_content);
		// The airport page is shown first; returning to its tab at the end must show its text
		// again.
		assertEquals(airport, shownPage(bus));
		bus.findViewById(R.id.tv_shuttle_station).performClick();
		assertEquals(bus.getString(R.string.shuttle_station_content), shownPage(bus));
		bus.findViewById(R.id.tv_appointment).performClick();
		assertEquals(bus.getString(R.string.shuttle_appointment_content), shownPage(bus));
		bus.findViewById(R.id.tv_airport).performClick();
		assertEquals(airport, shownPage(bus));
	}

	private static long applicationsFrom(String name) {
		// The recorded applications outlive a single test, so they are counted by a name only this
		// test sends.
		return ContactRoutes.applications.stream().filter(a -> name.equals(a.get("name"))).count();
	}

	@Test
	public void franchiseFormIsCheckedAndSent() throws IOException {
		JiaMengActivity join = open(myself, R.id.ll_join, JiaMengActivity.class);
		assertWebPage(click(join, R.id.scqj), "市场前景", "/help_center/Follow-up/prospect.html");
		type(join, R.id.jiameng_name, "王五");
		type(join, R.id.jiameng_address, "北京市朝阳区");
		type(join, R.id.jiameng_email, "w@example.com");
		type(join, R.id.jiameng_message, "想加盟");
		// The other fields are already filled; with no phone the first message appears, and with
		// the five-digit 12345 the format message appears.
		join.findViewById(R.id.toRequest).performClick();
		assertEquals("请输入手机号码", toast());
		type(join, R.id.jiameng_phone, "12345");
		join.findViewById(R.id.toRequest).performClick();
		assertEquals("手机号码格式有误", toast());

		type(join, R.id.jiameng_phone, "13912345678");
		join.findViewById(R.id.toRequest).performClick();
		// The server's list is read only after the screen is finishing, which comes after the
		// send.
		TestSupport.waitFor(join::isFinishing);
		// A count of exactly 1 also shows that the two rejected submits posted nothing.
		assertEquals(1, applicationsFrom("王五"));
		Map<String, String> sent = ContactRoutes.applications.stream()
				.filter(a -> "王五".equals(a.get("name"))).findFirst().get();
		assertEquals("13912345678", sent.get("phone"));
		assertEquals("想加盟", sent.get("message"));
	}

	@Test
	public void bankCardAboutAndInvoiceRows() {
		AddBankActivity bank = open(myself, R.id.creditcard_layout, AddBankActivity.class);
		bank.findViewById(R.id.btn_add_bank).performClick();
		assertEquals("即将上线,敬请期待", toast());
		assertEquals("服务介绍", text(open(myself, R.id.about_layout, AboutActivity.class), R.id.base_title));
		// Clearing the recorded toasts means the toast read next can only come from the invoice
		// row.
		ShadowToast.reset();
		myself.findViewById(R.id.myinvoice_text).performClick();
		assertEquals("即将上线,敬请期待", toast());
		// The invoice row shows a toast but starts no screen.
		assertNull(shadowOf(myself).getNextStartedActivity());
	}

	@Test
	public void feedbackIsSentAndEmptyTextIsNot() {
		FeedbackActivity feedback = open(myself, R.id.feedback_layout, FeedbackActivity.class);
		// The empty submit comes first; since only one toast is shown in the whole test, it shows
		// none.
		feedback.findViewById(R.id.feedback_submit).performClick();
		type(feedback, R.id.feedback_edit, "取车很方便");
		feedback.findViewById(R.id.feedback_submit).performClick();
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("反馈成功,感谢您的意见", toast());
		// The feedback list is kept across tests, so the newest entry is the one this test sent.
		Map<String, String> last = ContactRoutes.feedbacks.get(ContactRoutes.feedbacks.size() - 1);
		assertEquals("取车很方便", last.get("message"));
		assertEquals("13900000001", last.get("phone"));
	}

	@Test
	public void helpCenterListsFourRowsAndTheLastOpensTheRules() throws IOException {
		HelpCenterActivity help = open(myself, R.id.help_layout, HelpCenterActivity.class);
		ListView list = help.findViewById(R.id.help_center_list);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("新手上路", row(list, 0));
		assertWebPage(clickRow(list, 1), "订单状态", "/help_center/Order-status.html");
		assertEquals("服务规则", row(list, 3));
		// The last row opens the native rules screen rather than a web page, and the help screen
		// stays open behind it.
		assertEquals(ServerRuleActivity.class.getName(), clickRow(list, 3).getComponent().getClassName());
		assertFalse(help.isFinishing());
	}
}
