/*
 * Drives the special package form and the promotions screens against the stub server, which is
 * started once for the class. The first test checks the lease-length buttons and picks a take
 * store through BookingSteps. It then swaps the server's festival list for one festival running
 * from today to two days on and expects a refusal dialog; with the list emptied, it expects
 * SelectCarActivity to start with the order, and the list is restored afterwards. The second test
 * follows a promotion from the list to its detail and on to ZuCheActivity, whose city and store
 * come filled in, and picks a take time on the wheels.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.BookingSteps.click;
import static com.privolix.yika.zuche.BookingSteps.pickStore;
import static com.privolix.yika.zuche.BookingSteps.pickTime;
import static com.privolix.yika.zuche.BookingSteps.settle;
import static com.privolix.yika.zuche.BookingSteps.started;
import static com.privolix.yika.zuche.BookingSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.common.widgets.YKDialog;
import com.privolix.yika.tejiataocan.TeJiaTaoCan;
import com.privolix.yika.youhui.ActDetailActivity;
import com.privolix.yika.youhui.ActivitiesListActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.YikaServer;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

	/**
	 * Runs once per class, while OrderConfirmTest, OrderHistoryTest and PayTest start the server
	 * before every test.
	 */
	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@Test
	public void specialPackageSetsTheReturnTimeAndIsRefusedInAFestival() {
		TestSupport.loggedIn("13900006004");
		TestSupport.setLocation(22.54, 114.06);
		TeJiaTaoCan form = Robolectric.buildActivity(TeJiaTaoCan.class).setup().get();
		// Waits until the take city reads 深圳 for the coordinates set above; the lease length
		// starts at 3 and each radio button sets it, ending at 7 before the store is picked.
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		assertEquals("3", text(form, R.id.lease_date));
		click(form, R.id.radiobtn30);
		assertEquals("30", text(form, R.id.lease_date));
		click(form, R.id.radiobtn7);
		assertEquals("7", text(form, R.id.lease_date));
		pickStore(form, R.id.take_car_dept_id, "福田中心店");

		// the server's festivals, for this test only one from today to the day after tomorrow
		JsonArray festivals = YikaServer.data("festivals");
		// YikaServer.data hands back the array the stub server answers from, so edits below change
		// its next answer; the deep copy keeps the original for the finally block.
		JsonArray saved = festivals.deepCopy();
		try {
			// Removing index 0 until the array is empty clears it in place, so the server keeps
			// the same object.
			while (festivals.size() > 0) {
				festivals.remove(0);
			}
			LocalDate today = LocalDate.now();
			JsonObject festival = new JsonObject();
			festival.addProperty("name", "测试节");
			festival.addProperty("start", today.toString());
			festival.addProperty("end", today.plusDays(2).toString());
			festivals.add(festival);
			click(form, R.id.shortlease_bottom_next);
			// The festival spans today to today plus two, so the 7-day lease is expected to
			// overlap it, and the form answers with a YKDialog instead of moving on.
			settle(() -> ShadowDialog.getLatestDialog() instanceof YKDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
			assertEquals("所选时间段包含测试节(" + today.format(f) + "-" + today.plusDays(2).format(f)
					+ ")节日价格,不符合打包价条件,请重新选择时间",
					((TextView) dialog.findViewById(R.id.message)).getText().toString());
			// Once refused, the form starts no screen.
			assertNull(shadowOf(form).getNextStartedActivity());

			// With no festival left, the same tap goes through; the one-element holder lets the
			// lambda keep the started intent.
			festivals.remove(0);
			click(form, R.id.shortlease_bottom_next);
			Intent[] next = new Intent[1];
			settle(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
			assertEquals(SelectCarActivity.class.getName(), next[0].getComponent().getClassName());
			ZuCheShortOrder order = (ZuCheShortOrder) next[0].getSerializableExtra("zuche_order");
			// The order carries price type 4, the 7 days chosen above and the picked store.
			assertEquals("4 7 福田中心店", order.priceType.priceId + " " + order.getOrderDays() + " "
					+ order.takeCarStore.store_name);
		} finally {
			// Runs even when an assertion fails, so the server's festival list is back to its
			// saved contents for later tests.
			while (festivals.size() > 0) {
				festivals.remove(0);
			}
			festivals.addAll(saved);
		}
	}

	@Test
	public void promotionsListOpensADetailWhoseTryOpensTheFormWithItsCityAndStore() {
		ActivitiesListActivity acts = Robolectric.buildActivity(ActivitiesListActivity.class).setup().get();
		ListView list = acts.findViewById(R.id.activity_list);
		settle(() -> list.getAdapter() != null);
		// The stub server serves three promotions, and the first is for Shenzhen.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("深圳 深圳新客首租立减", text(first, R.id.act_city_name) + " " + text(first, R.id.act_title));

		list.performItemClick(null, 0, 0);
		Intent detailRequest = started(acts, ActDetailActivity.class);
		ActDetailActivity detail = Robolectric.buildActivity(ActDetailActivity.class, detailRequest).setup().get();
		settle(() -> text(detail, R.id.act_title).equals("深圳新客首租立减"));
		assertEquals("取车城市为深圳的订单", text(detail, R.id.act_area));
		assertEquals("2025年01月01日至2027年12月31日 (取车时间在此期间)", text(detail, R.id.act_time));

		click(detail, R.id.lijitiyan);
		// The detail's R.id.lijitiyan button starts ZuCheActivity; built from that intent, the
		// form already shows the promotion's city and store.
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class, started(detail, ZuCheActivity.class))
				.setup().get();
		assertEquals("深圳 福田中心店", text(form, R.id.take_car_city_id) + " " + text(form, R.id.take_car_dept_id));
		click(form, R.id.take_car_layout);
		// Moves the day wheel one row and the time wheel two; the form's take date must match what
		// BookingFormTest.day makes of the day the wheel showed.
		String[] take = pickTime(1, 2);
		assertEquals(BookingFormTest.day(take[0]), text(form, R.id.take_car_date_hhmm));
	}
}
