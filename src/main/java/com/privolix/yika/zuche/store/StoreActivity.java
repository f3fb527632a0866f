/*
 * Loads the stores of a city through HttpProxy.queryStoreList, and handleMsg takes message 1 as
 * the reply text. The reply is parsed into YKStore items, sorted, grouped by area id and shown in
 * a PinnedSectionListView with a section row before each group. mList holds exactly the rows given
 * to the adapter, so a clicked position maps straight to a row. Section rows ignore clicks, and
 * item rows go to onStorePicked, which subclasses override. A query starts on creation only when
 * the intent carries city_id; subclasses call queryStores themselves.
 */
package com.privolix.yika.zuche.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.privolix.yika.BaseActivity;
import com.privolix.yika.R;
import com.privolix.yika.common.PinnedSectionListView;
import com.privolix.yika.common.widgets.YKToast;
import com.privolix.yika.http.HttpProxy;
import com.privolix.yika.zuche.mode.ZuCheAddress;
import com.privolix.yika.zuche.store.mode.YKStore;
import com.privolix.yika.zuche.store.mode.YKStoreArena;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择门店: the stores of the city in "city_id", grouped by area under pinned section rows; a pick
 * returns result code 1 with the store under "select_store_result".
 */
public class StoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String SELECT_STORE_RESULT = "select_store_result";

	private PinnedSectionListView mListView;
	private List<YKStore> mList = new ArrayList<YKStore>();

	@Override
	protected void handleMsg(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				// If any required key is missing (sid, store_name, cid, open_time, end_time,
				// address, lng, lat, and aid and area for ordinary stores), a JSONException is
				// thrown. The whole reply is then dropped with a toast instead of showing part of
				// the list.
				showStores(parseStores((String) msg.obj));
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
		setContentView(R.layout.activity_store_list);
		setTextById(R.string.select_store, R.id.base_title);
		findViewById(R.id.return_page_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.return_page_btn).setOnClickListener(this);
		mListView = (PinnedSectionListView) findViewById(R.id.store_list);
		mListView.setOnItemClickListener(this);

		String cityId = getIntent().getStringExtra("city_id");
		if (cityId != null) {
			queryStores(cityId);
		}
	}

	protected void queryStores(String cityId) {
		showProgressDialog();
		HttpProxy.queryStoreList(cityId, this);
	}

	/**
	 * The stores of a shop_list reply; stores at an airport or a railway station come under the
	 * combined 机场/高铁 area, the others under their own.
	 */
	public static ArrayList<YKStore> parseStores(String response) throws JSONException {
		ArrayList<YKStore> stores = new ArrayList<YKStore>();
		JSONArray array = new JSONObject(response).getJSONArray("shop_list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			YKStore store = new YKStore();
			store.storeType = YKStore.ITEM;
			store.store_id = obj.getInt("sid");
			store.store_name = obj.getString("store_name");
			store.cid = obj.getString("cid");
			// phone and the three flags are optional: a missing phone becomes an empty string and
			// a missing flag becomes false.
			store.phone = obj.optString("phone");
			store.open_time = obj.getString("open_time");
			store.end_time = obj.getString("end_time");
			store.isAirport = obj.optBoolean("is_airport");
			store.isTrainStation = obj.optBoolean("is_train");
			store.isBusStation = obj.optBoolean("is_bus");
			store.address = new ZuCheAddress();
			store.address.address_name = store.store_name;
			store.address.addr = obj.getString("address");
			store.address.gps_x = obj.getString("lng");
			store.address.gps_y = obj.getString("lat");
			// Airport and train-station stores share the arena from getAirPortSubwayArena, so they
			// form one group and do not need aid or area. A bus-station flag alone does not move a
			// store into that group.
			if (store.isAirport || store.isTrainStation) {
				store.arena = YKStoreArena.getAirPortSubwayArena();
			} else {
				store.arena = new YKStoreArena();
				store.arena.aid = obj.getInt("aid");
				store.arena.arneaName = obj.getString("area");
			}
			stores.add(store);
		}
		return stores;
	}

	/** Sorts the stores in YKStore's order and puts a section row before each area's stores. */
	private void showStores(List<YKStore> stores) {
		// Sorting must come first. The LinkedHashMap keeps the order in which each aid is first
		// met, so the section order follows YKStore's ordering.
		Collections.sort(stores);
		LinkedHashMap<Integer, List<YKStore>> areas = new LinkedHashMap<Integer, List<YKStore>>();
		for (YKStore store : stores) {
			// A store whose aid already has a group joins it even if they are not next to each
			// other. For example, aids 3, 5, 3 give section 3 with two stores, then section 5 with
			// one.
			if (!areas.containsKey(store.arena.aid)) {
				areas.put(store.arena.aid, new ArrayList<YKStore>());
			}
			areas.get(store.arena.aid).add(store);
		}
		mList = new ArrayList<YKStore>();
		for (List<YKStore> area : areas.values()) {
			YKStore section = new YKStore();
			section.storeType = YKStore.SECTION;
			// The section row carries only the group's arena; none of its store fields are set.
			section.arena = area.get(0).arena;
			mList.add(section);
			mList.addAll(area);
		}
		mListView.setAdapter(new StoreListAdapter(this, mList));
		// An empty shop_list gives an empty mList, so the store_empty view is shown instead.
		findViewById(R.id.store_empty).setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// mList is the list the adapter shows, so the click position indexes it directly.
		YKStore store = mList.get(position);
		if (store.storeType == YKStore.ITEM) {
			onStorePicked(store);
		}
	}

	protected void onStorePicked(YKStore store) {
		Intent data = new Intent();
		data.putExtra(SELECT_STORE_RESULT, store);
		setResult(1, data);
		finish();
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
}
