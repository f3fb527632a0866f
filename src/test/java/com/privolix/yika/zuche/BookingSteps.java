package com.privolix.yika.zuche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lawrance.wheel.widget.WheelView;
import com.privolix.yika.R;
import com.privolix.yika.TestSupport;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.zuche.store.StoreActivity;
import com.privolix.yika.zuche.store.mode.YKStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the booking tests share: reading and tapping views, picking a city, a store, a time. */
public class BookingSteps {

	/** As TestSupport.waitFor, letting a frame pass each time so that lists lay out their new rows. */
	public static void settle(BooleanSupplier condition) {
		// Idles the main looper for 20ms before each check, so posted work and layout run while
		// the test waits. Without it, rows a list is waiting for never appear.
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.getAsBoolean();
		});
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The screen the activity started last, which must be of the given class. */
	public static Intent started(Activity activity, Class<?> screen) {
		// This takes the intent off the queue, so a later call sees the next one. If nothing was
		// started, this throws instead of failing the assert.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Waits for a store list's rows and returns the position of the store of that name. */
	public static int rowOf(ListView list, String name) {
		// The adapter can be null or empty until the stores load, so wait for both.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds a fresh row for each position instead of reading laid-out children, so rows
			// below the visible area are matched too.
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(text(row, R.id.store_name))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Taps the view that opens CityList2 and hands back the city as CityList2 would. */
	public static void pickCity(Activity form, int viewId, String cid, String name) {
		form.findViewById(viewId).performClick();
		Intent request = started(form, CityList2.class);
		CityModel city = new CityModel();
		city.cid = cid;
		city.cityName = name;
		shadowOf(form).receiveResult(request, 1, new Intent().putExtra(CityList2.CITY_SELECT_RESULT, city));
	}

	/** Taps the view that opens StoreActivity, picks the store there and hands the result back. */
	public static YKStore pickStore(Activity form, int viewId, String storeName) {
		form.findViewById(viewId).performClick();
		Intent request = started(form, StoreActivity.class);
		// StoreActivity is built from the form's own request, so it sees the same extras the form
		// sent.
		StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, request).setup().get();
		ListView list = stores.findViewById(R.id.store_list);
		int row = rowOf(list, storeName);
		list.performItemClick(null, row, row);
		Intent result = shadowOf(stores).getResultIntent();
		// The store screen's own result code and intent go back unchanged, as the system would
		// deliver them.
		shadowOf(form).receiveResult(request, shadowOf(stores).getResultCode(), result);
		return (YKStore) result.getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
	}

	/** Drags a wheel of the open time picker by some rows. */
	public static void drag(WheelView wheel, int rows) {
		// One row is taken as 40dp. At density 2, step is 80px, and 3 rows move the finger from y
		// 100 to y -140.
		float step = 40 * wheel.getResources().getDisplayMetrics().density;
		// All three events share one timestamp, so the gesture has no duration.
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Moving up by a positive row count scrolls to later items. A negative count moves down.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - rows * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - rows * step, 0));
	}

	public static PopupWindow popup() {
		// The time picker must be the latest popup the app opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/**
	 * In the open time picker, moves the day wheel down some days and the time wheel some rows,
	 * taps 完成 and returns the day and time shown on the wheels.
	 */
	public static String[] pickTime(int days, int times) {
		View picker = popup().getContentView();
		WheelView dayWheel = picker.findViewById(R.id.wheel01);
		WheelView timeWheel = picker.findViewById(R.id.wheel02);
		drag(dayWheel, days);
		drag(timeWheel, times);
		// the middle row shows the current item
		String[] shown = { ((TextView) dayWheel.getChildAt(2)).getText().toString(),
				((TextView) timeWheel.getChildAt(2)).getText().toString() };
		picker.findViewById(R.id.complete).performClick();
		return shown;
	}
}
