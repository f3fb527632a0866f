/*
 * Robolectric tests of the car-choice screen against the test server, which setUp starts before
 * each test. They cover the list order, the price sort, the class filters, taps made before the
 * data arrives, and the price dialog with its hand-off to the services screen. list starts the
 * screen and returns only once the list has rows. names joins the shown car names with commas, so
 * a whole order can be compared in one assertion.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ListView;

import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.zuche.order.SelectServiceActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.LinearLayout;

@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/**
	 * Callers read rows right after this returns, so it waits until the adapter exists and holds
	 * at least one car.
	 */
	private SelectCarActivity list(Intent intent) {
		SelectCarActivity a = start(SelectCarActivity.class, intent);
		ListView lv = a.findViewById(R.id.select_car_type_list);
		TestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return a;
	}

	private String names(SelectCarActivity a) {
		ListView lv = a.findViewById(R.id.select_car_type_list);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A comma is added only once sb holds a name, so the result has no leading comma; an
			// empty list gives "".
			sb.append(sb.length() > 0 ? "," : "").append(text(row(lv, i), R.id.select_car_name));
		}
		return sb.toString();
	}

	@Test
	public void storeListSortsSoldOutLastReversesAndFiltersByClass() {
		Intent intent = intent(SelectCarActivity.class).putExtra("zuche_order", storeOrder(101, 2, 3));
		SelectCarActivity a = list(intent);
		ListView lv = a.findViewById(R.id.select_car_type_list);
		// The sold-out 丰田卡罗拉 comes last, and row 5 labels it 已租完.
		assertEquals("大众朗逸,本田雅阁,丰田RAV4,别克GL8,奥迪A4L,丰田卡罗拉", names(a));
		assertEquals("¥139/天", text(row(lv, 0), R.id.select_car_price));
		assertEquals("1.6L|3厢|5座", text(row(lv, 0), R.id.select_car_desc));
		assertEquals("已租完", text(row(lv, 5), R.id.select_car_left));

		// Tapping the sold-out row gives a refusal toast.
		tapRow(lv, 5);
		assertEquals("对不起,这辆车已经被租完,请您更换车型", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.iv_price_high).performClick();
		// The price-high button reverses the whole list, sold-out car included, so 丰田卡罗拉 moves to
		// the top instead of staying last.
		assertEquals("丰田卡罗拉,奥迪A4L,别克GL8,丰田RAV4,本田雅阁,大众朗逸", names(a));

		// Each class button changes the list only after a wait, so every check polls until the
		// names match; tv_all brings back all six cars.
		a.findViewById(R.id.tv_suv).performClick();
		TestSupport.waitFor(() -> names(a).equals("丰田RAV4"));
		a.findViewById(R.id.tv_economic).performClick();
		TestSupport.waitFor(() -> names(a).equals("大众朗逸,丰田卡罗拉"));
		a.findViewById(R.id.tv_comfortable).performClick();
		TestSupport.waitFor(() -> names(a).equals("本田雅阁"));
		a.findViewById(R.id.tv_mpv).performClick();
		TestSupport.waitFor(() -> names(a).equals("别克GL8"));
		a.findViewById(R.id.tv_all).performClick();
		TestSupport.waitFor(() -> names(a).split(",").length == 6);
	}

	/**
	 * The activity is only created, and the sort and class buttons are tapped before any data
	 * arrives; the test passes if nothing fails and the list still fills afterwards.
	 */
	@Test
	public void sortAndClassTapsBeforeTheListArrivesKeepTheScreen() {
		Intent intent = intent(SelectCarActivity.class).putExtra("zuche_order", storeOrder(101, 2, 3));
		SelectCarActivity a = Robolectric.buildActivity(SelectCarActivity.class, intent).create().get();
		a.findViewById(R.id.iv_price_high).performClick();
		a.findViewById(R.id.tv_suv).performClick();
		a.findViewById(R.id.tv_mpv).performClick();
		ListView lv = a.findViewById(R.id.select_car_type_list);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() > 0);
	}

	@Test
	public void addressListShowsNearestStoreCarsAndPickOpensServices() {
		// Store 0 plus address extras: the list then holds only three cars, and addressSid goes in
		// as an int.
		Intent intent = intent(SelectCarActivity.class).putExtra("zuche_order", storeOrder(0, 2, 3))
				.putExtra("address_take_car", "南山区深圳市南山区深南大道9037号")
				.putExtra("address_return_car", "罗湖区深圳市罗湖区解放路").putExtra("addressSid", 102);
		SelectCarActivity a = list(intent);
		assertEquals("大众朗逸,本田雅阁,丰田RAV4", names(a));

		tapRow((ListView) a.findViewById(R.id.select_car_type_list), 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout prices = dialog.findViewById(R.id.select_price_list);
		assertEquals(2, prices.getChildCount());
		assertEquals("门店支付价格", text(prices.getChildAt(0), R.id.select_price_name));
		assertEquals("¥299/天", text(prices.getChildAt(0), R.id.select_price_value));
		assertEquals("¥269/天", text(prices.getChildAt(1), R.id.select_price_value));
		prices.getChildAt(1).performClick();

		Intent services = next(a);
		assertEquals(SelectServiceActivity.class.getName(), services.getComponent().getClassName());
		ZuCheShortOrder order = (ZuCheShortOrder) services.getSerializableExtra("zuche_order");
		assertEquals(3, order.priceType.priceId);
		assertEquals("本田雅阁", order.cardType.car_name);
		// sid is 105, a store the screen chose itself, not the given addressSid, which is passed
		// on separately as the string "102".
		assertEquals("105", services.getStringExtra("sid"));
		assertEquals("102", services.getStringExtra("addressSid"));
		assertEquals("罗湖区深圳市罗湖区解放路", services.getStringExtra("address_return_car"));
	}

	@Test
	public void packageOrderOffersOnlyThePackagePrice() {
		ZuCheShortOrder order = storeOrder(101, 2, 3);
		// With priceId 2, the dialog narrows to the single 3-day package row at ¥129/天.
		order.priceType.priceId = 2;
		SelectCarActivity a = list(intent(SelectCarActivity.class).putExtra("zuche_order", order));
		tapRow((ListView) a.findViewById(R.id.select_car_type_list), 0);
		LinearLayout prices = ShadowDialog.getLatestDialog().findViewById(R.id.select_price_list);
		assertEquals(1, prices.getChildCount());
		assertEquals("3天打包价", text(prices.getChildAt(0), R.id.select_price_name));
		assertEquals("¥129/天", text(prices.getChildAt(0), R.id.select_price_value));
	}
}
