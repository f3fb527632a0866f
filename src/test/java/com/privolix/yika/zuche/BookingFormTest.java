/*
 * Robolectric tests of the car-rental booking screens: the short-lease form, door-to-door address
 * entry, the time-picker popup, the long lease and the one-way trip. Each test builds its own
 * activities. Where the form should fill in its city, a location is set before the build, and
 * settle waits until the city text appears. The BookingSteps helpers drive the city, store and
 * time pickers. started checks the next intent a screen opened, whose extras, such as the
 * serialized order and addressSid, are then inspected. Address screens are built by hand from the
 * intent the form started, and their result is handed back to the form. Tests that change server
 * data (a store's hours, a route, the default uncaught-exception handler) put the old value back
 * in a finally block, so later tests see the original.
 */
package com.privolix.yika.zuche;

import static com.privolix.yika.zuche.BookingSteps.click;
import static com.privolix.yika.zuche.BookingSteps.pickCity;
import static com.privolix.yika.zuche.BookingSteps.pickStore;
import static com.privolix.yika.zuche.BookingSteps.pickTime;
import static com.privolix.yika.zuche.BookingSteps.popup;
import static com.privolix.yika.zuche.BookingSteps.settle;
import static com.privolix.yika.zuche.BookingSteps.started;
import static com.privolix.yika.zuche.BookingSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.privolix.yika.LoginActivity;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.zuche.Utils.InputReturnCarActivity;
import com.privolix.yika.zuche.Utils.InputTakeCarActivity;
import com.privolix.yika.zuche.longLease.ZuCheLongActivity;
import com.privolix.yika.zuche.longLease.ZuCheLongInfoActivity;
import com.privolix.yika.zuche.order.mode.ZuCheShortOrder;
import com.privolix.yika.zuche.selectcar.SelectCarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.YikaServer;

@RunWith(RobolectricTestRunner.class)
public class BookingFormTest {

	@BeforeClass
	public static void server() {
		// Starts once for the class; all the forms below load cities, stores and address checks
		// from it.
		TestSupport.startServer();
	}

	/** "12月15日 周二" as the form shows it: "12-15". */
	static String day(String wheelLabel) {
		// Takes characters 0–1 and 3–4 only, so the label must hold a two-digit month and day at
		// those fixed positions.
		return wheelLabel.substring(0, 2) + "-" + wheelLabel.substring(3, 5);
	}

	@Test
	public void shortRentalNeedsAStoreThenPicksTimesAndGoesToLoginOrTheCarList() {
		// The location is set before the build, and the city then arrives later, so the test waits
		// for it before any click.
		TestSupport.setLocation(22.54, 114.06);
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		click(form, R.id.shortlease_bottom_next);
		// Without a pick-up store, Next shows the store toast and starts no screen.
		assertEquals("请选择取车门店", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		pickStore(form, R.id.take_car_dept_id, "福田中心店");
		// Picking a pick-up store also fills in the same store for the return.
		assertEquals("福田中心店", text(form, R.id.return_car_dept_id));
		// a return city of the store's city keeps the return store, another drops it
		pickCity(form, R.id.return_car_city_id, "1", "深圳");
		assertEquals("福田中心店", text(form, R.id.return_car_dept_id));

		click(form, R.id.take_car_layout);
		String[] take = pickTime(2, 1);
		assertEquals(day(take[0]), text(form, R.id.take_car_date_hhmm));
		// The date shows in its own view as MM-dd, and the time picked on the wheel ends the full
		// date text.
		assertTrue(text(form, R.id.take_car_date_id).endsWith(" " + take[1]));
		click(form, R.id.return_car_layout);
		String[] back = pickTime(2, 1);
		assertEquals(day(back[0]), text(form, R.id.return_car_date_hhmm));
		// After both picks the form shows a three-day lease, which the order sent below repeats as
		// its day count.
		assertEquals("3", text(form, R.id.lease_date));

		click(form, R.id.shortlease_bottom_next);
		// Not logged in yet, so Next opens the login screen instead of the car list.
		started(form, LoginActivity.class);
		TestSupport.loggedIn("13900006001");
		// The form is not rebuilt after the login, so the login state is read when Next is
		// pressed.
		click(form, R.id.shortlease_bottom_next);
		ZuCheShortOrder order = (ZuCheShortOrder) started(form, SelectCarActivity.class).getSerializableExtra("zuche_order");
		// One joined string checks four values at once: the pick-up store, the return store, the
		// price type id and the number of days.
		assertEquals("福田中心店 福田中心店 3 3", order.takeCarStore.store_name + " " + order.returnCarStore.store_name + " "
				+ order.priceType.priceId + " " + order.getOrderDays());

		pickCity(form, R.id.return_car_city_id, "2", "广州");
		// A return city other than the store's city clears the return store.
		assertEquals("", text(form, R.id.return_car_dept_id));
	}

	/** Types into the address screen the form opened and picks the place found, or, with none, confirms the text. */
	static void enterAddress(ZuCheActivity form, int viewId, Class<? extends InputTakeCarActivity> screen,
			String typed, String place) {
		// The started intent must target the given address screen and carry the form's city. That
		// screen is then built by hand from the same intent, because Robolectric only records
		// started activities and does not launch them.
		click(form, viewId);
		Intent request = started(form, screen);
		assertEquals("深圳", request.getStringExtra("city_name"));
		InputTakeCarActivity input = Robolectric.buildActivity(screen, request).setup().get();
		((EditText) input.findViewById(R.id.input_address_edit)).setText(typed);
		ListView places = input.findViewById(R.id.input_address_list);
		if (place == null) {
			// With no place to pick, the test waits until the empty view shows that the search
			// found nothing, and then confirms the typed text as it is.
			settle(() -> input.findViewById(R.id.input_address_empty).getVisibility() == View.VISIBLE);
			click(input, R.id.input_address_ok);
		} else {
			// The search answers later, so the test waits until the adapter holds exactly one
			// place before checking its title and picking it.
			settle(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
			assertEquals(place, text(places.getAdapter().getView(0, null, places), R.id.poititle));
			places.performItemClick(null, 0, 0);
		}
		// The input screen's result code and data are passed to the form as the answer to the
		// original request, which is how the form learns the address.
		shadowOf(form).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	@Test
	public void doorToDoorAddressesGoToTheCarListWithTheServersStoreOrAreTooVague() {
		TestSupport.loggedIn("13900006002");
		TestSupport.setLocation(22.54, 114.06);
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		click(form, R.id.takeCarAddrButton);
		click(form, R.id.returnCarAddrButton);
		// With door-to-door on for both ends, the pick-up address entry shows and the return store
		// section is hidden.
		assertEquals(View.VISIBLE, form.findViewById(R.id.take_car_edit_info_li).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.return_car_dept_info_li).getVisibility());

		enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "火星", null);
		settle(() -> ShadowToast.showedToast("地址太模糊，请重新输入"));
		// showedToast looks at every toast since the last reset, so without this reset the first
		// toast would satisfy the next wait at once.
		ShadowToast.reset();
		enterAddress(form, R.id.return_car_edit_id, InputReturnCarActivity.class, "火星", null);
		settle(() -> ShadowToast.showedToast("地址太模糊，请重新输入"));

		// a typed address the server places: the place search for it ends its progress dialog
		enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "世界之窗附近", null);
		settle(() -> ShadowToast.showedToast(form.getString(R.string.no_result)));
		// The latest dialog, the progress dialog, must be closed once the search found nothing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "世界", "世界之窗");
		enterAddress(form, R.id.return_car_edit_id, InputReturnCarActivity.class, "东门", "东门步行街");
		assertEquals("世界之窗 东门步行街", text(form, R.id.take_car_edit_id) + " " + text(form, R.id.return_car_edit_id));
		// the return store the server matched (罗湖东门店) goes on with the pick-up address
		Intent[] next = new Intent[1];
		// Next is pressed again on each try until the started intent carries 102, because the
		// server's store match for the addresses arrives later; the array lets the lambda hand the
		// intent out.
		settle(() -> {
			click(form, R.id.shortlease_bottom_next);
			next[0] = started(form, SelectCarActivity.class);
			return next[0].getIntExtra("addressSid", 0) == 102;
		});
		// The pick-up address sent on is this full text, not the title of the picked place.
		assertEquals("南山区深圳市南山区深南大道9037号", next[0].getStringExtra("address_take_car"));
	}

	@Test
	public void anAddressCheckTheServerFailsDoesNotCrashTheForm() throws Exception {
		TestSupport.setLocation(22.54, 114.06);
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		click(form, R.id.takeCarAddrButton);
		Throwable[] crash = new Throwable[1];
		// The latch proves the server was actually asked, and the replaced default handler records
		// an uncaught exception from any thread; arrays hold what the lambdas set.
		CountDownLatch asked = new CountDownLatch(1);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
		// route returns a Route, which the finally block puts back for the same path, so later
		// tests get the normal address check.
		YikaServer.Route check = YikaServer.route("/neworder/test", req -> {
			asked.countDown();
			throw new IllegalStateException("server error page");
		});
		try {
			enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "世界", "世界之窗");
			assertTrue(asked.await(10, TimeUnit.SECONDS));
			// After the server has been asked, one more second gives the form time to handle the
			// failed reply before the check for a crash.
			Thread.sleep(1000);
			assertNull(crash[0]);
		} finally {
			// The old handler and route are restored even when an assertion above fails.
			Thread.setDefaultUncaughtExceptionHandler(handler);
			YikaServer.route("/neworder/test", check);
		}
	}

	@Test
	public void addressesSwitchedOffAgainLeaveTheCarListToTheChosenStore() {
		TestSupport.loggedIn("13900006005");
		TestSupport.setLocation(22.54, 114.06);
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		click(form, R.id.takeCarAddrButton);
		click(form, R.id.returnCarAddrButton);
		enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "世界", "世界之窗");
		enterAddress(form, R.id.return_car_edit_id, InputReturnCarActivity.class, "东门", "东门步行街");
		// The second press on each button switches door-to-door off again, before a store is
		// picked.
		click(form, R.id.takeCarAddrButton);
		click(form, R.id.returnCarAddrButton);
		pickStore(form, R.id.take_car_dept_id, "福田中心店");
		click(form, R.id.shortlease_bottom_next);
		Intent next = started(form, SelectCarActivity.class);
		assertNull(next.getStringExtra("address_take_car"));
		assertNull(next.getStringExtra("address_return_car"));
		// The default of -1 means 0 was put into the intent explicitly, not just left out.
		assertEquals(0, next.getIntExtra("addressSid", -1));
		SelectCarActivity cars = Robolectric.buildActivity(SelectCarActivity.class, next).setup().get();
		ListView list = cars.findViewById(R.id.select_car_type_list);
		// The car list built from this intent loads six car types for the chosen store.
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
	}

	@Test
	public void doorToDoorPickUpGoesOnOnlyWithAReturnStoreOrAddress() {
		TestSupport.loggedIn("13900006004");
		TestSupport.setLocation(22.54, 114.06);
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
		click(form, R.id.takeCarAddrButton);
		enterAddress(form, R.id.take_car_edit_id, InputTakeCarActivity.class, "世界", "世界之窗");
		click(form, R.id.shortlease_bottom_next);
		// A door-to-door pick-up with neither a return store nor a return address gives the
		// return-store toast and starts nothing.
		assertEquals("请选择还车门店", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());

		pickStore(form, R.id.return_car_dept_id, "罗湖东门店");
		click(form, R.id.shortlease_bottom_next);
		Intent next = started(form, SelectCarActivity.class);
		ZuCheShortOrder order = (ZuCheShortOrder) next.getSerializableExtra("zuche_order");
		assertEquals("罗湖东门店", order.returnCarStore.store_name);
		// the order by address takes the return store as its return_sid
		assertEquals(102, next.getIntExtra("addressSid", 0));
		// door-to-door return wants its address, not the store
		click(form, R.id.returnCarAddrButton);
		// The reset makes the next latest-toast read come from this press and not from the earlier
		// one.
		ShadowToast.reset();
		click(form, R.id.shortlease_bottom_next);
		assertEquals("请选择还车门店", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void aStoreWithNoTimeLeftTodayStartsTheWheelOnTheNextDay() {
		// closing at the next half hour leaves no time an hour ahead today, whatever the hour
		int next = (LocalTime.now().getHour() * 60 + LocalTime.now().getMinute()) / 30 * 30 + 30;
		JsonObject store = YikaServer.find("stores", "sid", "105");
		// A copy of the store is taken before the edits; the finally block writes its two hour
		// fields back into the same object.
		JsonObject hours = store.deepCopy();
		store.addProperty("open_time", "00:00");
		store.addProperty("end_time", String.format("%02d:%02d", next / 60, next % 60));
		try {
			TestSupport.setLocation(22.54, 114.06);
			ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
			settle(() -> text(form, R.id.take_car_city_id).equals("深圳"));
			pickStore(form, R.id.take_car_dept_id, "南山科技园店");
			click(form, R.id.take_car_layout);
			String[] take = pickTime(0, 0);
			// The first day on the wheel must be tomorrow, compared in the same MM-dd form that
			// day() makes.
			assertEquals(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM-dd")), day(take[0]));
			assertEquals(day(take[0]), text(form, R.id.take_car_date_hhmm));
			assertTrue(text(form, R.id.take_car_date_id).endsWith(" " + take[1]));
		} finally {
			store.add("open_time", hours.get("open_time"));
			store.add("end_time", hours.get("end_time"));
		}
	}

	@Test
	public void aDayWithNoTimeLeftSelectsNothing() {
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		ZuCheTimePickerPopup pop = new ZuCheTimePickerPopup(form);
		// The popup is given a single day, today at local midnight in epoch seconds, and a time
		// list holding only 0; the listener fails the test if it is ever called.
		pop.setDayArray(new ArrayList<>(List.of(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond())));
		pop.setTimeArray(new ArrayList<>(List.of(0)));
		pop.setOnSelectedListener((day, time) -> fail("selected " + day + " " + time));
		pop.showAtLocation(form.findViewById(R.id.frame_layout));
		// Pressing complete must close the popup without calling the listener.
		popup().getContentView().findViewById(R.id.complete).performClick();
		assertFalse(pop.isShowing());
	}

	@Test
	public void titlePopupOpensTheLongLeaseAndTheWarningPopupOpensAndCloses() {
		ZuCheActivity form = Robolectric.buildActivity(ZuCheActivity.class).setup().get();
		click(form, R.id.base_title_center_layout);
		PopupWindow title = popup();
		assertTrue(title.isShowing());
		title.getContentView().findViewById(R.id.special_price_right).performClick();
		assertFalse(title.isShowing());
		// Tapping the right item closes the title popup and opens the long-lease screen.
		started(form, ZuCheLongActivity.class);

		// The warning row stays hidden until door-to-door pick-up is switched on.
		assertEquals(View.GONE, form.findViewById(R.id.warn_layout_rl).getVisibility());
		click(form, R.id.takeCarAddrButton);
		click(form, R.id.warn_layout_rl);
		PopupWindow warning = popup();
		assertTrue(warning.isShowing());
		warning.getContentView().performClick();
		// A tap anywhere on the warning's content closes it.
		assertFalse(warning.isShowing());
		click(form, R.id.base_title_center_layout);
		assertTrue(popup().isShowing());
		assertNotNull(popup().getContentView().findViewById(R.id.special_price_right));
	}

	@Test
	public void longLeaseKeepsMonthsWithinOneTo99CallsTheHotlineAndGoesOnToItsInfo() {
		ZuCheLongActivity lease = Robolectric.buildActivity(ZuCheLongActivity.class).setup().get();
		EditText months = lease.findViewById(R.id.long_car_amount_value);
		click(lease, R.id.long_car_amount_d);
		// At one month, minus stays at 1 and plus goes to 2; at 99, plus stays at 99 and minus
		// gives 98.
		assertEquals("1", months.getText().toString());
		click(lease, R.id.long_car_amount_a);
		assertEquals("2", months.getText().toString());
		months.setText("99");
		click(lease, R.id.long_car_amount_a);
		assertEquals("99", months.getText().toString());
		click(lease, R.id.long_car_amount_d);
		assertEquals("98", months.getText().toString());
		// a cleared field goes back to one month with either button
		months.setText("");
		click(lease, R.id.long_car_amount_d);
		assertEquals("1", months.getText().toString());
		months.setText("");
		click(lease, R.id.long_car_amount_a);
		assertEquals("1", months.getText().toString());

		// The permission is granted first, so the tip starts the call at once with no permission
		// request.
		shadowOf(lease.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		click(lease, R.id.image_tip);
		Intent call = shadowOf(lease).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", call.getAction() + " " + call.getData());

		click(lease, R.id.long_bottom_next);
		Intent info = started(lease, ZuCheLongInfoActivity.class);
		ZuCheLongInfoActivity screen = Robolectric.buildActivity(ZuCheLongInfoActivity.class, info).setup().get();
		// Next on the long-lease screen opens its info screen, which is built here from the
		// started intent.
		assertEquals("长租说明", text(screen, R.id.base_title));
	}

	@Test
	public void oneWayTripTakesCityStoreAndTimesOnToTheCarList() {
		TestSupport.loggedIn("13900006003");
		OneWayTripActivity trip = Robolectric.buildActivity(OneWayTripActivity.class).setup().get();
		pickCity(trip, R.id.take_car_city_id, "2", "广州");
		// Picking the pick-up city also sets the same return city.
		assertEquals("广州 广州", text(trip, R.id.take_car_city_id) + " " + text(trip, R.id.return_car_city_id));
		pickStore(trip, R.id.take_car_dept_id, "天河体育中心店");
		pickCity(trip, R.id.return_car_city_id, "2", "广州");
		assertEquals("天河体育中心店", text(trip, R.id.return_car_dept_id));
		pickCity(trip, R.id.return_car_city_id, "1", "深圳");
		// Picking another return city clears the return store copied from the pick-up store.
		assertEquals("", text(trip, R.id.return_car_dept_id));
		pickStore(trip, R.id.return_car_dept_id, "罗湖东门店");

		click(trip, R.id.take_car_layout);
		String[] take = pickTime(3, 0);
		assertEquals(day(take[0]), text(trip, R.id.take_car_date_hhmm));
		click(trip, R.id.return_car_layout);
		pickTime(1, 0);
		click(trip, R.id.shortlease_bottom_next);
		ZuCheShortOrder order = (ZuCheShortOrder) started(trip, SelectCarActivity.class).getSerializableExtra("zuche_order");
		// The order's day count must match the lease length the trip form shows.
		assertEquals("天河体育中心店 罗湖东门店 " + text(trip, R.id.lease_date), order.takeCarStore.store_name + " "
				+ order.returnCarStore.store_name + " " + order.getOrderDays());
	}

	@Test
	public void oneWayTripKeepsChosenCitiesFromALateFixAndNoStoreOfAnotherCity() {
		TestSupport.loggedIn("13900006006");
		OneWayTripActivity trip = Robolectric.buildActivity(OneWayTripActivity.class).setup().get();
		pickCity(trip, R.id.take_car_city_id, "2", "广州");
		pickCity(trip, R.id.return_car_city_id, "1", "深圳");
		pickStore(trip, R.id.take_car_dept_id, "天河体育中心店");
		// The pick-up store is not copied to a return city that differs from its own.
		assertEquals("", text(trip, R.id.return_car_dept_id));
		click(trip, R.id.shortlease_bottom_next);
		assertTrue(ShadowToast.showedToast("请选择还车门店"));
		assertNull(shadowOf(trip).getNextStartedActivity());

		// a fix that comes after the choice leaves the chosen cities
		TestSupport.setLocation(22.54, 114.06);
		// Three seconds of main-looper time let the location fix arrive after the cities were
		// already chosen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("广州 深圳", text(trip, R.id.take_car_city_id) + " " + text(trip, R.id.return_car_city_id));
	}
}
