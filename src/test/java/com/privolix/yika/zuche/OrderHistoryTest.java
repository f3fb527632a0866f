/*
 * Tests order detail, cancellation and the order history list against a stub server restarted
 * before each test. Orders are booked through OrderFlow.placeOrder, then the history screen is
 * opened through history, which waits for an exact row count; tapping a row starts
 * OrderDetailActivity, built from the started intent. The cancel test hands the detail's result
 * back to the history screen to see the row change. The last test drops the saved login so the
 * history screen sends the user to LoginActivity first.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.common.Utils;
import com.privolix.yika.me.order.HistoryOrderActivity;
import com.privolix.yika.zuche.order.OrderDetailActivity;
import com.privolix.yika.zuche.order.OrderSuccessActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OrderRoutes;
import stubserver.YikaServer;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Waits until the list shows exactly the given number of rows; with a fresh phone per test,
	 * that is the number of orders the test placed.
	 */
	private static HistoryOrderActivity history(int rows) {
		HistoryOrderActivity h = start(HistoryOrderActivity.class, intent(HistoryOrderActivity.class));
		ListView list = h.findViewById(R.id.orders_list);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return h;
	}

	@Test
	public void detailShowsOrderAndCancelAsksThenStateAndHistoryFollow() throws Exception {
		TestSupport.loggedIn("13900000301");
		ZuCheShortOrder order = placeOrder("13900000301", 1, 101, 70, 2);
		OrderSuccessActivity success = start(OrderSuccessActivity.class,
				intent(OrderSuccessActivity.class).putExtra("zuche_order", order));
		// The success screen's detail link passes on an order with the same id.
		success.findViewById(R.id.order_detail).performClick();
		Intent opened = next(success);
		assertEquals(order.orderId, ((ZuCheShortOrder) opened.getSerializableExtra("zuche_order")).orderId);

		HistoryOrderActivity h = history(1);
		ListView list = h.findViewById(R.id.orders_list);
		tapRow(list, 0);
		Intent fromHistory = next(h);
		OrderDetailActivity d = start(OrderDetailActivity.class, fromHistory);
		// The detail is read only once its outer scroll view shows.
		TestSupport.waitFor(() -> d.findViewById(R.id.order_detail_outer_scroll).getVisibility() == View.VISIBLE);
		assertEquals("待确认", text(d, R.id.order_state));
		assertEquals(order.orderId, text(d, R.id.orderNumber));
		assertEquals("大众朗逸", text(d, R.id.car_name));
		assertEquals("¥468", text(d, R.id.order_total_fee));
		// The third fee row is basic insurance: 100.0 for this 2-day order, where the 3-day order
		// in OrderConfirmTest shows 150.0.
		View fee = ((LinearLayout) d.findViewById(R.id.add_fee_layout)).getChildAt(2);
		assertEquals("基本保险 ¥100.0", text(fee, R.id.ser_title) + " " + text(fee, R.id.total_price));

		// Tapping cancel only opens a confirmation dialog; the server's status stays 1 until the
		// dialog's confirm button is tapped.
		d.findViewById(R.id.cancel_order).performClick();
		assertEquals(1, OrderRoutes.orders.get("13900000301").get(0).status);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		TestSupport.waitFor(d::isFinishing);
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// After the confirm, the detail finishes with a toast and the server holds status 400.
		assertEquals(400, OrderRoutes.orders.get("13900000301").get(0).status);
		// Hands the detail's result back to the history screen as the system would; after that,
		// the row reads 已取消.
		shadowOf(h).receiveResult(fromHistory, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		assertEquals("已取消", text(row(list, 0), R.id.orderState));
	}

	@Test
	public void historyListsNewestFirstWithPicturesAndOpensDetail() throws Exception {
		TestSupport.loggedIn("13900000302");
		// Two orders, car 1 at store 102 and then car 6 at store 101; the later one must come
		// first in the list.
		placeOrder("13900000302", 1, 102, 80, 2);
		ZuCheShortOrder newest = placeOrder("13900000302", 6, 101, 84, 1);
		HistoryOrderActivity h = history(2);
		ListView list = h.findViewById(R.id.orders_list);
		assertEquals("别克GL8", text(row(list, 0), R.id.carname));
		assertEquals("罗湖东门店", text(row(list, 1), R.id.takecarstores));
		assertEquals("订单编号:" + newest.orderId, text(row(list, 0), R.id.orderNumber));
		// Reads the laid-out child rather than a fresh row from the adapter, since the picture is
		// set on the view the list shows; waits until its bitmap is 96 pixels wide.
		TestSupport.waitFor(() -> {
			ImageView picture = list.getChildAt(0).findViewById(R.id.carImage);
			return ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 96;
		});

		tapRow(list, 0);
		Intent detail = next(h);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(newest.orderId, ((ZuCheShortOrder) detail.getSerializableExtra("zuche_order")).orderId);
	}

	@Test
	public void loggedOutOpensLoginAndLoadsAfterLogin() throws Exception {
		YikaServer.User user = TestSupport.loggedIn("13900000303");
		// Stores the password as the lowercase MD5 of secret303, so the login below with secret303
		// is expected to be accepted.
		user.password = Utils.getMd5("secret303").toLowerCase();
		placeOrder("13900000303", 3, 101, 90, 2);
		Context app = RuntimeEnvironment.getApplication();
		// Clearing both preference files drops the saved cookie and CSRF state, so the history
		// screen finds the user logged out.
		app.getSharedPreferences("yika_cookie_setting", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences("LOGIN_CSRF", Context.MODE_PRIVATE).edit().clear().commit();

		HistoryOrderActivity h = start(HistoryOrderActivity.class, intent(HistoryOrderActivity.class));
		Intent[] login = new Intent[1];
		TestSupport.waitFor(() -> (login[0] = next(h)) != null);
		assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		LoginActivity l = start(LoginActivity.class, login[0]);
		((EditText) l.findViewById(R.id.account)).setText("13900000303");
		((EditText) l.findViewById(R.id.password)).setText("secret303");
		// The history screen built earlier is not rebuilt; its list is expected to fill with the
		// one order once the login goes through.
		l.findViewById(R.id.btn_login).performClick();
		ListView list = h.findViewById(R.id.orders_list);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("本田雅阁", text(row(list, 0), R.id.carname));
	}
}
