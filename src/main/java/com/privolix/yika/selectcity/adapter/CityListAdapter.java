/*
 * Feeds a pinned-section city picker list. Each row's CityModel.itemType picks one of five
 * layouts: plain city rows, letter section headers, a location row, a history row and a hot-city
 * grid. On first use, getView inflates the layout for that type and caches its children in a
 * type-specific holder kept in the view tag, then binds data by type. The location row reads the
 * AMapLocation passed to setAMapLocation. The location and hot-city rows both end the hosting
 * Activity with result code 1 and the chosen CityModel under CityList2.CITY_SELECT_RESULT.
 */
package com.privolix.yika.selectcity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.privolix.yika.R;
import com.privolix.yika.common.PinnedSectionListView;
import com.privolix.yika.common.Utils;
import com.privolix.yika.selectcity.CityList2;
import com.privolix.yika.selectcity.CityModel;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Holds every row, headers and special rows included; positions index straight into it, so
	 * getItemId is just the position.
	 */
	List<CityModel> cityList;
	/**
	 * Null until setAMapLocation runs; the location row treats null as still locating.
	 */
	private AMapLocation aMapLocation;

	/**
	 * Row kinds stored in CityModel.itemType; they span 0 to 4, so each fits below
	 * getViewTypeCount.
	 */
	private static final int ITEM_SECTION = 1;
	private static final int ITEM_CITY = 0;
	private static final int ITEM_LOCATE = 2;
	private static final int ITEM_HISTORY = 3;
	private static final int ITEM_HOT = 4;

	/**
	 * Source for the hot-city grid, and for the model returned when a grid cell is tapped.
	 */
	List<CityModel> hotList;
	String[] historCity = new String[] { "北京", "上海", "武汉", "广州" };

	public CityListAdapter(Context mContext, List<CityModel> list,
			List<CityModel> hotList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.cityList = list;
		this.hotList = hotList;
	}

	/**
	 * Only stores the fix; the location row picks it up the next time getView binds it.
	 */
	public void setAMapLocation(AMapLocation aMapLocation) {
		Utils.MyLoge("setAMapLocation:"+aMapLocation.toString());
		this.aMapLocation = aMapLocation;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int index) {
		return cityList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest itemType, because ListView uses getItemViewType as an index
		// into its recycle bins.
		return 5;
	}

	/**
	 * Shared by city and section rows, which use the same layout and differ only in which child
	 * views are shown.
	 */
	class ViewHolder {
		TextView tvCityName;
		TextView tvSection;
	}

	class ViewLocalHolder {
		View city_locating_state;
		View city_locate_failed;
		TextView city_locate_state;
		ProgressBar city_locating_progress;
		ImageView city_locate_success_img;
	}

	class ViewHistoryHolder {
		GridView historyGridView;

	}

	class ViewHotHolder {
		GridView hotGridView;
	}

	@Override
	public int getItemViewType(int position) {
		CityModel item = (CityModel) getItem(position);
		// Returning itemType means ListView only hands back a convertView inflated for the same
		// kind of row, which keeps the tag casts in getView matching.
		return item.itemType;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only letter headers stick to the top while scrolling.
		return viewType == ITEM_SECTION;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final CityModel item = cityList.get(position);
		// First use of a view: inflate the layout for this row kind and cache its children in a
		// holder kept as the view tag.
		if (convertView == null) {
			if (item.itemType == ITEM_CITY || item.itemType == ITEM_SECTION) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.public_cityhot_item,
						null);
				holder.tvCityName = (TextView) convertView
						.findViewById(R.id.public_cityhot_item_textview);
				holder.tvSection = (TextView) convertView
						.findViewById(R.id.alpha);
				convertView.setTag(holder);
			} else if (item.itemType == ITEM_LOCATE) {
				ViewLocalHolder localHolder = new ViewLocalHolder();
				convertView = inflater.inflate(R.layout.city_locate_layout,
						null);
				localHolder.city_locating_state = (View) convertView
						.findViewById(R.id.city_locating_state);
				localHolder.city_locate_state = (TextView) convertView
						.findViewById(R.id.city_locate_state);
				localHolder.city_locating_progress = (ProgressBar) convertView
						.findViewById(R.id.city_locating_progress);
				localHolder.city_locate_success_img = (ImageView) convertView
						.findViewById(R.id.city_locate_success_img);
				localHolder.city_locate_failed = (View) convertView
						.findViewById(R.id.city_locate_failed);
				convertView.setTag(localHolder);
			} else if (item.itemType == ITEM_HISTORY) {
				ViewHistoryHolder historyHolder = new ViewHistoryHolder();
				convertView = inflater.inflate(
						R.layout.public_cityhot_allcity, null);
				historyHolder.historyGridView = (GridView) convertView
						.findViewById(R.id.public_hotcity_list);
				convertView.setTag(historyHolder);
			} else if (item.itemType == ITEM_HOT) {
				ViewHotHolder hotHolder = new ViewHotHolder();
				convertView = inflater.inflate(
						R.layout.public_cityhot_allcity, null);
				// Tagging before the lookup works because the tag is the same holder object,
				// filled in on the next line.
				convertView.setTag(hotHolder);
				hotHolder.hotGridView = (GridView) convertView
						.findViewById(R.id.public_hotcity_list);
			}
		} else {
			// Recycled view: recover the holder; only ViewHolder is used from here, and the
			// location and hot rows fetch their tag again in the binding switch.
			switch (item.itemType) {
			case ITEM_CITY:
				holder = (ViewHolder) convertView.getTag();
				break;
			case ITEM_SECTION:
				holder = (ViewHolder) convertView.getTag();
				break;
			case ITEM_LOCATE:
				ViewLocalHolder localHolder = (ViewLocalHolder) convertView
						.getTag();
				break;
			case ITEM_HISTORY:
				ViewHistoryHolder historyHolder = (ViewHistoryHolder) convertView
						.getTag();

				break;
			case ITEM_HOT:
				ViewHotHolder hotHolder = (ViewHotHolder) convertView.getTag();
			}
		}

		switch (item.itemType) {
		case ITEM_CITY:
			// City rows show the background bar and hide the letter, while section rows do the
			// reverse, so a recycled view never keeps the other kind's state.
			convertView.findViewById(R.id.ListBackground).setVisibility(
					View.VISIBLE);
			holder.tvSection.setVisibility(View.GONE);
			holder.tvCityName.setText(item.cityName);
			break;
		case ITEM_SECTION:
			holder.tvSection.setText(item.firstSpell);
			convertView.findViewById(R.id.ListBackground).setVisibility(
					View.GONE);
			holder.tvSection.setVisibility(View.VISIBLE);
			break;
		case ITEM_LOCATE:

			ViewLocalHolder localHolder = (ViewLocalHolder) convertView
					.getTag();
			// Three states: no fix yet shows the spinner; a successful fix shows the city name and
			// success image; any other error code shows the failure view.
			if (aMapLocation == null) {
				localHolder.city_locate_failed.setVisibility(View.GONE);
				localHolder.city_locating_state.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.city_locating_progress)
						.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.city_locate_success_img)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.city_locate_state).setVisibility(
						View.GONE);
			} else {
				if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
					localHolder.city_locate_failed.setVisibility(View.GONE);
					localHolder.city_locating_state.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.city_locating_progress)
							.setVisibility(View.GONE);
					convertView.findViewById(R.id.city_locate_success_img)
							.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.city_locate_state)
							.setVisibility(View.VISIBLE);
					localHolder.city_locate_state.setText(aMapLocation
							.getCity());
					// Tapping the located row returns a new CityModel built from the fix's city
					// code and city name.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							CityModel model = new CityModel();
							model.cid = aMapLocation.getCityCode();
							model.cityName = aMapLocation.getCity();
							// mContext must be the hosting Activity, since the result is set and
							// the screen finished through a cast.
							intent.putExtra(
									CityList2.CITY_SELECT_RESULT,
									model);
							((Activity)mContext).setResult(1, intent);
							((Activity)mContext).finish();
						}
					});

				} else {
					localHolder.city_locate_failed.setVisibility(View.VISIBLE);
					localHolder.city_locating_state.setVisibility(View.GONE);
				}
			}
			break;
		case ITEM_HOT:
			ViewHotHolder hotHolder = (ViewHotHolder) convertView.getTag();
			// A fresh grid adapter is attached on every bind, so the grid reflects the current
			// hotList.
			HotCityGridAdapter adapter = new HotCityGridAdapter(mContext,
					hotList);
			hotHolder.hotGridView.setAdapter(adapter);
			hotHolder.hotGridView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent();
							// The grid position indexes hotList directly, so the tapped model is
							// returned as is.
							CityModel model = hotList.get(position);
							intent.putExtra(
									CityList2.CITY_SELECT_RESULT,
									model);
							((Activity)mContext).setResult(1, intent);
							((Activity)mContext).finish();

						}
					});
			break;
		}
		return convertView;
	}

}
