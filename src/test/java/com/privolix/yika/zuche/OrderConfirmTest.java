/*
 * Tests the order confirmation screen against a stub server restarted before each test, feeding it
 * orders that OrderFlow builds as the services screen would hand them on. Each test waits through
 * confirm for the screen to fill in, reads fees, stores and addresses, then submits through
 * submit, which follows the started intent to the success screen. OrderRoutes.orders, keyed by
 * phone, shows what the server booked, so each test logs in with its own phone number and checks
 * that user's list. The last test first books a clashing order with OrderFlow.placeOrder and
 * expects the submit to be refused.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.webview.YKWebActivity;
import com.privolix.yika.zuche.order.OrderConfirmActivity;
import com.privolix.yika.zuche.order.OrderSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Builds the screen from the intent and returns once R.id.tijiao_layout turns visible; the
	 * tests read the screen only after that point.
	 */
	private static OrderConfirmActivity confirm(Intent intent) {
		OrderConfirmActivity a = start(OrderConfirmActivity.class, intent);
		TestSupport.waitFor(() -> a.findViewById(R.id.tijiao_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	/**
	 * Reads a row of the fee list by position; the rows come in the order rent, handling fee,
	 * basic insurance, no-deductible, as the first test checks.
	 */
	private static String fee(OrderConfirmActivity a, int row) {
		View item = ((LinearLayout) a.findViewById(R.id.add_fee_layout)).getChildAt(row);
		return text(item, R.id.ser_title) + " " + text(item, R.id.total_price);
	}

	/**
	 * Taps submit and waits for a started screen; the holder array lets the lambda keep the
	 * intent, which must be OrderSuccessActivity's and is then used to build that screen.
	 */
	private static OrderSuccessActivity submit(OrderConfirmActivity a) {
		a.findViewById(R.id.confirm_bottom_next).performClick();
		Intent[] success = new Intent[1];
		TestSupport.waitFor(() -> (success[0] = next(a)) != null);
		assertEquals(OrderSuccessActivity.class.getName(), success[0].getComponent().getClassName());
		return start(OrderSuccessActivity.class, success[0]);
	}

	@Test
	public void previewShowsFeesRulesOpenAndSubmitBooksOrder() {
		TestSupport.loggedIn("13900000101");
		// Car 1 at store 101, from day 30 for 3 days, with addressSid "0"; here the take address
		// row stays hidden.
		Intent intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(1, 101, 30, 3))
				.putExtra("sid", "101").putExtra("addressSid", "0");
		OrderConfirmActivity a = confirm(intent);
		assertEquals("大众朗逸", text(a, R.id.car_title));
		assertEquals("福田中心店", text(a, R.id.take_car_dept_text));
		assertEquals("3", text(a, R.id.lease_date));
		assertEquals(View.GONE, a.findViewById(R.id.get_car_address_rl).getVisibility());
		// The total is the sum of the rows: 417 + 30.0 + 150.0 + 90.0 = 687.
		assertEquals("租金总价格 ¥417", fee(a, 0));
		assertEquals("手续费 ¥30.0", fee(a, 1));
		assertEquals("基本保险 ¥150.0", fee(a, 2));
		assertEquals("不计免赔 ¥90.0", fee(a, 3));
		assertEquals("¥687", text(a, R.id.order_total_price));

		// The rules link starts YKWebActivity; only the end of the URL, the help page path, is
		// checked.
		a.findViewById(R.id.shortease_modify_rule).performClick();
		Intent rules = next(a);
		assertEquals(YKWebActivity.class.getName(), rules.getComponent().getClassName());
		assertTrue(rules.getStringExtra("INTENT_URL").endsWith("/help_center/bujimianpei.html"));

		OrderSuccessActivity success = submit(a);
		// Exactly one order is held, with status 1 right after booking, and its id is what the
		// success screen shows.
		List<OrderRoutes.Order> held = OrderRoutes.orders.get("13900000101");
		assertEquals(1, held.size());
		assertEquals(1, held.get(0).status);
		assertEquals(held.get(0).orderId, text(success, R.id.order_no));
		assertEquals("¥687", text(success, R.id.order_total_amount_text));
		assertEquals("¥3000", text(success, R.id.pay_preauthorization_text));
	}

	@Test
	public void doorToDoorOrderGoesToNeworderWithAddresses() {
		TestSupport.loggedIn("13900000102");
		// With store id 0 in the order and both address extras set, the screen shows a take store
		// and a return store named by the server plus both addresses; the held order keeps the
		// return address and return store 102.
		Intent intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(3, 0, 32, 2))
				.putExtra("address_take_car", "南山区深圳市南山区深南大道9037号")
				.putExtra("address_return_car", "罗湖区深圳市罗湖区解放路")
				.putExtra("sid", "105").putExtra("addressSid", "0");
		OrderConfirmActivity a = confirm(intent);
		assertEquals("南山科技园店", text(a, R.id.take_car_dept_text));
		assertEquals("罗湖东门店", text(a, R.id.return_car_dept_text));
		assertEquals("南山区深圳市南山区深南大道9037号", text(a, R.id.take_car_address_text));
		assertEquals("罗湖区深圳市罗湖区解放路", text(a, R.id.return_car_address_text));
		assertEquals("¥728", text(a, R.id.order_total_price));

		OrderSuccessActivity success = submit(a);
		OrderRoutes.Order held = OrderRoutes.orders.get("13900000102").get(0);
		assertEquals("罗湖区深圳市罗湖区解放路", held.returnAddr);
		assertEquals(102, held.returnSid);
		assertEquals("南山区深圳市南山区深南大道9037号", success.getIntent().getStringExtra("take_car_address"));
	}

	@Test
	public void oneDoorToDoorSideWithAStoreOnTheOtherBooksByAddress() {
		TestSupport.loggedIn("13900000104");
		// Only a take address is given and addressSid is 102, so taking is by address and
		// returning is at store 102; the return address row stays hidden and the held order has no
		// return address.
		Intent intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(3, 0, 50, 2))
				.putExtra("address_take_car", "南山区深圳市南山区深南大道9037号")
				.putExtra("sid", "105").putExtra("addressSid", "102");
		OrderConfirmActivity a = confirm(intent);
		assertEquals("南山区深圳市南山区深南大道9037号", text(a, R.id.take_car_address_text));
		assertEquals("罗湖东门店", text(a, R.id.return_car_dept_text));
		assertEquals(View.GONE, a.findViewById(R.id.return_car_address_rl).getVisibility());
		submit(a);
		OrderRoutes.Order held = OrderRoutes.orders.get("13900000104").get(0);
		assertEquals("南山区深圳市南山区深南大道9037号 102 null", held.takeAddr + " " + held.returnSid + " " + held.returnAddr);

		// The mirror case: the order names store 105 and only a return address is given, so the
		// take address row is hidden and the second held order has no take address.
		intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(3, 105, 54, 2))
				.putExtra("address_return_car", "罗湖区深圳市罗湖区解放路")
				.putExtra("sid", "105").putExtra("addressSid", "102");
		a = confirm(intent);
		assertEquals(View.GONE, a.findViewById(R.id.get_car_address_rl).getVisibility());
		assertEquals("罗湖区深圳市罗湖区解放路", text(a, R.id.return_car_address_text));
		submit(a);
		held = OrderRoutes.orders.get("13900000104").get(1);
		assertEquals("null 102 罗湖区深圳市罗湖区解放路", held.takeAddr + " " + held.returnSid + " " + held.returnAddr);
	}

	@Test
	public void submitRefusedWhenTheCarIsTakenForThoseDays() throws Exception {
		TestSupport.loggedIn("13900000103");
		// Car 4 at store 101 is booked for days 40 to 42, and the new order for days 41 to 43
		// overlaps it.
		placeOrder("13900000103", 4, 101, 40, 2);
		Intent intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(4, 101, 41, 2))
				.putExtra("sid", "101").putExtra("addressSid", "0");
		OrderConfirmActivity a = confirm(intent);
		a.findViewById(R.id.confirm_bottom_next).performClick();
		TestSupport.waitFor(() -> "该车型已租完,请更换车型".equals(ShadowToast.getTextOfLatestToast()));
		// The refused submit adds nothing, leaving only the order placed directly.
		assertEquals(1, OrderRoutes.orders.get("13900000103").size());

		// The door-to-door submit says so too.
		placeOrder("13900000103", 1, 105, 44, 2);
		// Clears the earlier toast so the wait below can only match the door-to-door refusal.
		ShadowToast.reset();
		intent = intent(OrderConfirmActivity.class).putExtra("zuche_order", chosenOrder(1, 0, 44, 2))
				.putExtra("address_take_car", "南山区深圳市南山区深南大道9037号")
				.putExtra("address_return_car", "罗湖区深圳市罗湖区解放路")
				.putExtra("sid", "105").putExtra("addressSid", "0");
		OrderConfirmActivity door = confirm(intent);
		door.findViewById(R.id.confirm_bottom_next).performClick();
		TestSupport.waitFor(() -> "该车型已租完,请更换车型".equals(ShadowToast.getTextOfLatestToast()));
		// Two orders, both placed directly; the door-to-door submit for car 1 on days 44 to 46
		// added none.
		assertEquals(2, OrderRoutes.orders.get("13900000103").size());
	}
}
