/*
 * Adapts a flat list of YKStore rows to a PinnedSectionListView, where storeType makes each row
 * either a store or a section header. Both kinds share one inflated layout and its ViewHolder.
 * getView shows the content part for ITEM rows and the section part otherwise, and
 * isItemViewTypePinned makes SECTION rows the ones that stay pinned while scrolling.
 */
package com.privolix.yika.zuche.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.common.PinnedSectionListView;
import com.privolix.yika.zuche.store.mode.YKStore;

import java.util.List;

public class StoreListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
	/**
	 * The caller's list is held by reference, so later changes to it reach this adapter.
	 */
	private List<YKStore> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public StoreListAdapter(Context context, List<YKStore> list) {
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		YKStore store = mList.get(position);
		ViewHolder holder = null;
		// A new row caches its text fields in a ViewHolder stored as the view's tag, and a
		// recycled row reuses that holder, so those lookups run once per row view.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_store_info_layout,
					null);
			convertView.setTag(holder);
			holder.tvStoreAddr = (TextView) convertView.findViewById(R.id.store_addr);
			holder.tvStoreName = (TextView) convertView.findViewById(R.id.store_name);
			holder.tv3Point = (TextView) convertView.findViewById(R.id.store_location_flag_threepoint);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.store_location_flag);
			holder.tvFlightAddr = (TextView)convertView.findViewById(R.id.store_flight_addr);
			holder.tvSection = (TextView)convertView.findViewById(R.id.store_section);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both visibilities are set on every bind because a recycled view may last have shown the
		// other kind. ITEM rows need a non-null address and SECTION rows need a non-null arena.
		if(store.storeType==YKStore.ITEM){
			convertView.findViewById(R.id.store_content_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.store_section_layout).setVisibility(View.GONE);
			holder.tvStoreName.setText(store.store_name);
			holder.tvStoreAddr.setText(store.address.addr);
		}else{
			convertView.findViewById(R.id.store_content_layout).setVisibility(View.GONE);
			convertView.findViewById(R.id.store_section_layout).setVisibility(View.VISIBLE);
			holder.tvSection.setText(store.arena.arneaName);
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tvStoreAddr;
		private TextView tvStoreName;
		private TextView tv3Point;
		private TextView tvDistance;	
		private TextView tvFlightAddr;	
		private TextView tvSection;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		YKStore ykStore = (YKStore) getItem(position);
		return ykStore.storeType;
    }

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType==YKStore.SECTION;
	}
}
