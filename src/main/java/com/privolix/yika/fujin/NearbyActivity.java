/*
 * Starts an AMap location in onCreate. The first callback stops locating and, on success, queries
 * the store list for that fix's city code. The reply comes back through BaseActivity's handler as
 * message 1. It is parsed by StoreActivity.parseStores, sorted by straight-line distance from the
 * fix, and shown with StoreStickyListHeadersAdapter, which also gets the fix through setGPSX. A
 * failed fix leaves only a message, with no request.
 */
package com.privolix.yika.fujin;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.Utils.LocationUtils;
import com.privolix.yika.zuche.store.StoreActivity;
import com.privolix.yika.zuche.store.mode.StoreStickyListHeadersAdapter;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;

/**
 * 附近门店: the stores of the city the device is in, nearest first, each with its distance.
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {

	private ListView mListView;
	private TextView tvMessage;
	private AMapLocationClient mLocationClient;
	/**
	 * Set only on a successful fix, before the query is sent, so the distance comparator always
	 * has it.
	 */
	private LatLng here;

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// msg.obj is the raw reply; a parse failure shows a toast and leaves the list as
				// it was.
				showStores(StoreActivity.parseStores((String) msg.obj));
			} catch (JSONException e) {
				e.printStackTrace();
				YKToast.showCenter(this, "数据异常,解析失败");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		setTextById(R.string.nearby_title, R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.nearby_list);
		tvMessage = (TextView) findViewById(R.id.nearby_message);
		tvMessage.setText(R.string.nearby_locating);

		mLocationClient = LocationUtils.startLocation(this, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Locating stops on the first callback, success or not, so one fix drives at most one
		// query.
		mLocationClient.stopLocation();
		if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
			tvMessage.setText(R.string.nearby_no_location);
			return;
		}
		here = new LatLng(location.getLatitude(), location.getLongitude());
		// The static setter takes longitude before latitude, the reverse of LatLng.
		StoreStickyListHeadersAdapter.setGPSX(location.getLongitude(), location.getLatitude());
		tvMessage.setText(getString(R.string.nearby_city, location.getCity()));
		showProgressDialog();
		// The city comes from the fix's city code, not from any choice on the form.
		HttpProxy.queryStoreList(location.getCityCode(), this);
	}

	private void showStores(ArrayList<YKStore> stores) {
		Collections.sort(stores, new Comparator<YKStore>() {
			@Override
			public int compare(YKStore a, YKStore b) {
				// Ascending order of distance puts the nearest store first.
				return Float.compare(distance(a), distance(b));
			}
		});
		// An empty result still gets an adapter, which clears earlier rows, and a message.
		if (stores.isEmpty()) {
			tvMessage.setText(R.string.nearby_no_store);
		}
		mListView.setAdapter(new StoreStickyListHeadersAdapter(this, stores));
	}

	private float distance(YKStore store) {
		// gps_y is the latitude and gps_x the longitude, matching LatLng's order;
		// Double.parseDouble throws on any non-numeric string.
		LatLng there = new LatLng(Double.parseDouble(store.address.gps_y), Double.parseDouble(store.address.gps_x));
		return AMapUtils.calculateLineDistance(here, there);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_page_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is released when the screen goes away.
		mLocationClient.onDestroy();
	}
}
