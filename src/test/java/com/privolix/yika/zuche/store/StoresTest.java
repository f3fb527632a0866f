/*
 * Robolectric tests of the city picker, the store picker, the all-stores screen and the
 * nearby-stores screen, with the test server started once for the whole class. Positions are set
 * through TestSupport.setLocation, and BookingSteps.settle polls until a condition holds. rows
 * flattens a store list into one string so that sections and order can be checked in one
 * assertion. One test points HttpProxy.SERVER_URL, a static, at an unreachable address and
 * restores it afterwards.
 */
package com.privolix.yika.zuche.store;

import static com.privolix.yika.zuche.BookingSteps.settle;
import static com.privolix.yika.zuche.BookingSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.privolix.yika.R;
import com.privolix.yika.common.PinnedSectionListView;
import com.privolix.yika.fujin.NearbyActivity;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.BookingSteps;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.store.mode.YKStore;
import com.privolix.yika.TestSupport;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.selectcity.MyLetterListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	@BeforeClass
	public static void server() {
		TestSupport.startServer();
	}

	@Test
	public void cityPickerShowsLocatedHotAndLetteredCitiesAndReturnsThePick() {
		// These coordinates make the picker locate 广州.
		TestSupport.setLocation(23.13, 113.30);
		CityList2 picker = Robolectric.buildActivity(CityList2.class).setup().get();
		ListView list = picker.findViewById(R.id.public_allcity_list);
		// The located city shows in row 1 only once the location resolves, so the test waits for
		// both the rows and that name.
		settle(() -> list.getChildCount() > 1
				&& "广州".equals(text(list.getChildAt(1), R.id.city_locate_state)));
		// the located city, the hot cities, then each city under its letter
		GridView hot = list.getChildAt(3).findViewById(R.id.public_hotcity_list);
		assertEquals("当前定位城市", text(list.getChildAt(0), R.id.alpha));
		assertEquals("热门城市", text(list.getChildAt(2), R.id.alpha));
		assertEquals("深圳 广州 北京", text(hot.getChildAt(0), R.id.city_hot_text) + " "
				+ text(hot.getChildAt(1), R.id.city_hot_text) + " " + text(hot.getChildAt(2), R.id.city_hot_text));
		StringBuilder rows = new StringBuilder();
		// Rows 0 to 3 are the located header, the located city, the hot header and the hot grid.
		// After them, each letter header is a row of its own: 4 B, 5 北京, 6 G, 7 广州, 8 S, 9 深圳, 10
		// 上海, 11 Z, 12 长沙.
		for (int i = 4; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(text(row, row.findViewById(R.id.alpha).getVisibility() == View.VISIBLE
					? R.id.alpha : R.id.public_cityhot_item_textview)).append(' ');
		}
		assertEquals("B 北京 G 广州 S 深圳 上海 Z 长沙 ", rows.toString());

		// touching B on the bar brings its section to the top, sliding up to # the list's top
		MyLetterListView bar = picker.findViewById(R.id.cityLetterListView);
		// The bar is split into 27 equal slots, # and then A to Z, so 2.5 slots down is the middle
		// of slot 2, B; 0.5 slots down is #.
		float row = bar.getHeight() / 27f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 2.5f * row, 0));
		// Position 4 is the B header row.
		settle(() -> list.getFirstVisiblePosition() == 4);
		assertEquals("B", text(list.getChildAt(0), R.id.alpha));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 0.5f * row, 0));
		settle(() -> list.getFirstVisiblePosition() == 0);

		// the located city goes back with its id
		list.getChildAt(1).performClick();
		CityModel picked = (CityModel) shadowOf(picker).getResultIntent().getSerializableExtra(CityList2.CITY_SELECT_RESULT);
		// A pick finishes with result code 1, and the located 广州 carries city id 2.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("2 广州", picked.cid + " " + picked.cityName);

		// so does a city of the list
		CityList2 again = Robolectric.buildActivity(CityList2.class).setup().get();
		ListView list2 = again.findViewById(R.id.public_allcity_list);
		settle(() -> list2.getAdapter() != null);
		list2.performItemClick(null, 9, 9);
		picked = (CityModel) shadowOf(again).getResultIntent().getSerializableExtra(CityList2.CITY_SELECT_RESULT);
		assertEquals("1 深圳", picked.cid + " " + picked.cityName);
	}

	@Test
	public void aLetterTouchedWhileTheCityPickerHasNoCitiesDoesNothing() {
		String url = HttpProxy.SERVER_URL;
		// Port 1 cannot answer, so the load fails with the network toast; touching a letter with
		// no cities must leave the list empty without failing. The finally block restores the
		// static URL for the other tests.
		HttpProxy.SERVER_URL = "http://api.carrental.example:1/app/carrental/frontend/web";
		try {
			CityList2 picker = Robolectric.buildActivity(CityList2.class).setup().get();
			settle(() -> "网络异常,请检查配置".equals(ShadowToast.getTextOfLatestToast()));
			MyLetterListView bar = picker.findViewById(R.id.cityLetterListView);
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 2f, 0));
			assertEquals(0, ((ListView) picker.findViewById(R.id.public_allcity_list)).getCount());
		} finally {
			HttpProxy.SERVER_URL = url;
		}
	}

	/** The rows of a store list as shown: "[area]" for a section, else the store's name. */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(row.findViewById(R.id.store_section_layout).getVisibility() == View.VISIBLE
					? "[" + text(row, R.id.store_section) + "]" : text(row, R.id.store_name)).append(' ');
		}
		return rows.toString();
	}

	@Test
	public void storePickerGroupsTheCitysStoresByAreaAndReturnsThePick() {
		Intent request = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("city_id", "1");
		StoreActivity picker = Robolectric.buildActivity(StoreActivity.class, request).setup().get();
		PinnedSectionListView list = picker.findViewById(R.id.store_list);
		settle(() -> list.getAdapter() != null);
		assertEquals("[机场/高铁] 宝安机场店 深圳北站店 [福田区] 福田中心店 [罗湖区] 罗湖东门店 [南山区] 南山科技园店 ", rows(list));

		// Position 0 is the 机场/高铁 header, and tapping it must not finish. Position 6 is 罗湖东门店 (0
		// header, 1 宝安, 2 深圳北, 3 header, 4 福田中心, 5 header, 6 罗湖东门).
		list.performItemClick(null, 0, 0);
		assertFalse(picker.isFinishing());
		list.performItemClick(null, 6, 6);
		assertEquals(1, shadowOf(picker).getResultCode());
		YKStore store = (YKStore) shadowOf(picker).getResultIntent().getSerializableExtra(StoreActivity.SELECT_STORE_RESULT);
		assertEquals("罗湖东门店 102 1 09:00-21:00 深圳市罗湖区东门中路1号", store.store_name + " " + store.store_id + " "
				+ store.cid + " " + store.open_time + "-" + store.end_time + " " + store.address.addr);
	}

	@Test
	public void allStoresFollowTheCityAndOpenTheFormWithCityAndStore() {
		TestSupport.setLocation(23.13, 113.30);
		AllStoreActivity all = Robolectric.buildActivity(AllStoreActivity.class).setup().get();
		ListView list = all.findViewById(R.id.store_list);
		settle(() -> list.getAdapter() != null);
		assertEquals("广州", text(all, R.id.store_city_name));
		assertEquals("[机场/高铁] 白云机场店 [天河区] 天河体育中心店 ", rows(list));

		BookingSteps.pickCity(all, R.id.store_city_layout, "1", "深圳");
		// 深圳 has 5 stores and 4 area headers, so 9 rows in all; position 4 is 福田中心店.
		settle(() -> list.getAdapter().getCount() == 9);
		assertEquals("深圳", text(all, R.id.store_city_name));
		list.performItemClick(null, 4, 4);
		Intent form = BookingSteps.started(all, ZuCheActivity.class);
		ZuCheActivity zuche = Robolectric.buildActivity(ZuCheActivity.class, form).setup().get();
		// Both the take-car and the return-car fields open with the chosen city and store.
		assertEquals("深圳 福田中心店 深圳 福田中心店", text(zuche, R.id.take_car_city_id) + " " + text(zuche, R.id.take_car_dept_id)
				+ " " + text(zuche, R.id.return_car_city_id) + " " + text(zuche, R.id.return_car_dept_id));
	}

	@Test
	public void nearbyStoresNearestFirstOrSayThereIsNoPositionAndOpenTheStoreDetail() {
		NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		// With no location set in this test, the screen shows the no-position message instead of a
		// list.
		settle(() -> text(nearby, R.id.nearby_message).equals("无法获取您的位置,请开启定位后重试"));

		TestSupport.setLocation(22.547, 114.115);
		NearbyActivity located = Robolectric.buildActivity(NearbyActivity.class).setup().get();
		ListView list = located.findViewById(R.id.nearby_list);
		settle(() -> list.getAdapter() != null);
		assertEquals("深圳的门店,由近及远", text(located, R.id.nearby_message));
		// From 22.547, 114.115 the stores run nearest first, the closest being 罗湖东门店 at 0.5千米.
		assertEquals("罗湖东门店 福田中心店 深圳北站店 南山科技园店 宝安机场店 ", rows(list));
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("0.5千米", text(first, R.id.store_location_flag));
		assertEquals("电话:0755-83000002", text(first, R.id.store_phone));

		// the distance label opens the store's detail, which the server fills in
		first.findViewById(R.id.store_location_flag).performClick();
		Intent detail = BookingSteps.started(located, StoreDetailActivity.class);
		// Tapping the distance label opens the detail with store_id 102, the same id that 罗湖东门店
		// has in the store picker.
		assertEquals(102, detail.getIntExtra("store_id", 0));
		StoreDetailActivity store = Robolectric.buildActivity(StoreDetailActivity.class, detail).setup().get();
		settle(() -> text(store, R.id.store_name).equals("罗湖东门店"));
		assertEquals("罗湖区", text(store, R.id.store_area));
	}
}
