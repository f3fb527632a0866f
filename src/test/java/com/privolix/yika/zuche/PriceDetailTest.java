/*
 * Robolectric tests of two price screens. The daily-price calendar is started with the test server
 * already running. The test waits for the grid's adapter before it checks the car details and
 * every day cell of the current month. The one-way breakdown gets all its data from intent extras,
 * so its test reads the two lists and the totals straight after start.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.OrderFlow.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.zuche.Utils.DailyPriceActivity;
import com.privolix.yika.zuche.Utils.bean.TimeOrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PriceDetailTest {

	@Test
	public void dailyPriceShowsCarAndMonthCalendarWithWeekendPrices() {
		TestSupport.startServer();
		Intent intent = intent(DailyPriceActivity.class).putExtra("price_online", "139")
				.putExtra("vehicle_model_id", "1").putExtra("officeId", "101");
		DailyPriceActivity a = start(DailyPriceActivity.class, intent);
		GridView grid = a.findViewById(R.id.gv_calendar);
		TestSupport.waitFor(() -> grid.getAdapter() != null);
		assertEquals("大众朗逸", text(a, R.id.car_title));
		assertEquals("1.6L 自动 三厢 5座", text(a, R.id.car_des));
		assertEquals("139", text(a, R.id.price_id));
		assertEquals("变速箱自动", text(a, R.id.tv_biansu));
		assertEquals("无GPS导航", text(a, R.id.tv_daohang));
		assertEquals("有倒车雷达", text(a, R.id.tv_leida));

		Calendar day = Calendar.getInstance();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so first is the number of leading cells before
		// day 1 in a grid whose weeks start on Sunday; a month that begins on Wednesday (4) gives
		// 3, and day d sits at position 3 + d - 1.
		int first = day.get(Calendar.DAY_OF_WEEK) - 1;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The counter and the calendar advance together, so weekDay is always the weekday of day d
		// and each cell is checked against its own date.
		for (int d = 1; d <= days; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
			int weekDay = day.get(Calendar.DAY_OF_WEEK);
			boolean weekend = weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
			View cell = grid.getAdapter().getView(first + d - 1, null, grid);
			assertEquals("" + d, text(cell, R.id.tv_item_count));
			// Saturday and Sunday cells must show ¥167, every other day the ¥139 passed in as
			// price_online.
			assertEquals(weekend ? "¥167" : "¥139", text(cell, R.id.tv_item_price));
		}
	}

	@Test
	public void oneWayPriceShowsFeesAndTotal() {
		// The names and the amounts arrive as two parallel lists, and index i of one belongs to
		// index i of the other (index 1 is 里程费 at 45.5).
		Intent intent = intent(OneWayPriceActivity.class)
				.putExtra(TimeOrderInfo.INTENT_LIST, new ArrayList<>(Arrays.asList("起步价", "里程费", "时长费")))
				.putExtra(TimeOrderInfo.INTENT_LIST_02, new ArrayList<>(Arrays.asList(30.0, 45.5, 12.3)))
				.putExtra("price_address_km", "25").putExtra("total_price", "87.8")
				.putExtra("estimatedTime", "1").putExtra("flag", "64");
		OneWayPriceActivity a = start(OneWayPriceActivity.class, intent);
		ListView names = a.findViewById(R.id.lv_price_detailed_name);
		ListView amounts = a.findViewById(R.id.lv_price_detailed);
		assertEquals(3, names.getAdapter().getCount());
		assertEquals("里程费", text(row(names, 1), R.id.poititle));
		assertEquals("45.5", text(row(amounts, 1), R.id.poititle));
		assertEquals("12.3", text(row(amounts, 2), R.id.poititle));
		// The forecast joins price_address_km and estimatedTime: "25" and "1" give 预估25公里,预估1小时.
		assertEquals("预估25公里,预估1小时", text(a, R.id.tv_forecast));
		// 30.0 + 45.5 + 12.3 is also 87.8, so this check alone can't tell whether the screen shows
		// total_price or sums the fees.
		assertEquals("87.8", text(a, R.id.tv_total_price));
		// With flag "64", the third vehicle image is shown and the first is hidden.
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_vehicle_model_03).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_vehicle_model).getVisibility());
	}
}
