/*
 * Extends the store list for a start without a city id: on creation it asks for a location fix.
 * The first successful fix sets the city, shows its name and loads its stores. The city header
 * opens CityList2, and a pick from there replaces the city and reloads the list. A store tap does
 * not return a result as in the base class; it opens ZuCheActivity with the store and the current
 * city.
 */
package com.privolix.yika.zuche.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.privolix.yika.R;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;
import com.privolix.yika.zuche.Utils.LocationUtils;
import com.privolix.yika.zuche.ZuCheActivity;
import com.privolix.yika.zuche.store.mode.YKStore;

/**
 * 门店地址 from the home screen: the stores of the located city, or of the city picked through
 * CityList2; a tap on a store opens the booking form with that city and store.
 */
public class AllStoreActivity extends StoreActivity implements AMapLocationListener {

	private static final int SELECT_CITY = 1;

	private CityModel city;
	private AMapLocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTextById(R.string.all_store_title, R.id.base_title);
		findViewById(R.id.store_city_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.store_city_layout).setOnClickListener(this);

		mLocationClient = LocationUtils.startLocation(this, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The fix is used once: updates stop at the first callback, whether it succeeded or not. A
		// failed fix leaves the list empty until a city is picked by hand.
		mLocationClient.stopLocation();
		// a city picked meanwhile stays
		if (city == null && location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			city = new CityModel();
			city.cid = location.getCityCode();
			city.cityName = location.getCity();
			showCity();
		}
	}

	private void showCity() {
		setTextById(city.cityName, R.id.store_city_name);
		queryStores(city.cid);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.store_city_layout) {
			startActivityForResult(new Intent(this, CityList2.class), SELECT_CITY);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 counts as a pick. Leaving CityList2 any other way keeps the current city
		// and list.
		if (requestCode == SELECT_CITY && resultCode == 1 && data != null) {
			city = (CityModel) data.getSerializableExtra(CityList2.CITY_SELECT_RESULT);
			showCity();
		}
	}

	@Override
	protected void onStorePicked(YKStore store) {
		Intent intent = new Intent(this, ZuCheActivity.class);
		intent.putExtra(SELECT_STORE_RESULT, store);
		// The city goes along with the store so the booking form opens with both already filled.
		intent.putExtra(CityList2.CITY_SELECT_RESULT, city);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.onDestroy();
	}
}
