/*
 * Helpers the order screen tests share: building intents and activities, reading views and list
 * rows, and making orders. storeOrder and chosenOrder build ZuCheShortOrder objects as earlier
 * screens would pass them on, with times from day. placeOrder posts straight to the stub server's
 * order route with okhttp, so a test can hold a booking without going through the screens.
 */
package com.privolix.yika.zuche;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.CarPrice;
import com.privolix.yika.zuche.store.mode.YKStore;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Steps the tests of the booking screens share. */
class OrderFlow {

	/** 10:00 local time, the given number of days from today, in seconds. */
	static long day(int days) {
		// Milliseconds are left as they were, but dividing by 1000 drops them, so calls on the
		// same day give the same second; adding the days after setting the hour rolls over month
		// ends, e.g. 30 days from the 20th lands next month at 10:00.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis() / 1000;
	}

	/** The order the booking form hands on: stores, times and the plain price type. */
	static ZuCheShortOrder storeOrder(int sid, int fromDay, int days) {
		ZuCheShortOrder order = new ZuCheShortOrder();
		order.takeCarTime = day(fromDay);
		order.returnCarTime = day(fromDay + days);
		order.takeCarStore = new YKStore();
		order.takeCarStore.store_id = sid;
		// Take and return share one YKStore object, so a change to either store shows in both.
		order.returnCarStore = order.takeCarStore;
		order.priceType = new CarPrice();
		// Price type 3, the same value placeOrder sends as price_type.
		order.priceType.priceId = 3;
		return order;
	}

	static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row at the position as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** The order the services screen hands on: car and price type chosen, services ticked. */
	static ZuCheShortOrder chosenOrder(int carId, int sid, int fromDay, int days) {
		// Ticks services 1, 2 and 3, the same list placeOrder sends as ser_list "1|2|3".
		ZuCheShortOrder order = storeOrder(sid, fromDay, days);
		order.cardType = new com.privolix.yika.zuche.selectcar.CarModel();
		order.cardType.car_id = carId;
		order.requiredSerList = new java.util.ArrayList<>();
		for (int id : new int[]{1, 2, 3}) {
			com.privolix.yika.zuche.order.mode.ZuCheService ser = new com.privolix.yika.zuche.order.mode.ZuCheService();
			ser.serId = id;
			order.requiredSerList.add(ser);
		}
		return order;
	}

	/** Books an order on the server for the user, as the confirmation's Submit does. */
	static ZuCheShortOrder placeOrder(String phone, int carId, int sid, int fromDay, int days) throws Exception {
		// The return store is the take store, and the period runs from day(fromDay) to day(fromDay
		// + days) in seconds; e.g. fromDay 40 with days 2 books day 40 to day 42, both at 10:00.
		FormBody form = new FormBody.Builder().add("car_id", "" + carId).add("sid", "" + sid)
				.add("return_sid", "" + sid).add("price_type", "3").add("ser_list", "1|2|3")
				.add("start_time", "" + day(fromDay)).add("end_time", "" + day(fromDay + days)).build();
		// The cookie names the user as "test-" plus the phone number, so the order lands in that
		// user's list.
		Request request = new Request.Builder().url(HttpProxy.SERVER_URL + "/order/order")
				.header("Cookie", "_identity=test-" + phone).post(form).build();
		// The response is closed when the block ends; the returned order holds only the fields
		// read from the JSON answer, not the car or the stores.
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			JSONObject json = new JSONObject(response.body().string());
			ZuCheShortOrder order = new ZuCheShortOrder();
			order.orderId = json.getString("order_id");
			order.totalPrice = json.getString("total_price");
			order.pledge_cash = json.getString("pledge_cash");
			order.priceType = new CarPrice();
			order.priceType.priceId = json.getInt("price_type");
			return order;
		}
	}
}
