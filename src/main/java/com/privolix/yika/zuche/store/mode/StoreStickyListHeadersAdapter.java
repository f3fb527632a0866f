/*
 * Adapts store rows for a sticky-header list. getHeaderId groups rows by arena id, and
 * getHeaderView draws the arena name using the section part of the shared store layout. getView
 * fills the content part with name, address, phone, up to three service icons and the
 * straight-line distance from the user. The user's position comes from the static setGPSX, which
 * every instance shares, and must be set before rows are drawn for distances to appear. Tapping a
 * distance opens StoreDetailActivity for that store.
 */
package com.privolix.yika.zuche.store.mode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.privolix.yika.R;
import com.privolix.yika.common.widgets.sticky.StickyListHeadersAdapter;
import com.privolix.yika.zuche.store.StoreDetailActivity;

import java.util.List;

public class StoreStickyListHeadersAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private List<YKStore> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * These hold the user's longitude and latitude; 0 in either one means no fix and hides every
	 * distance.
	 */
	private static double gps_x = 0;
	private static double gps_y = 0;
	
	public StoreStickyListHeadersAdapter(Context context, List<YKStore> list) {
		mList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * x is taken as longitude and y as latitude, matching how getView builds LatLng. Rows already
	 * drawn keep their old distance until they are bound again.
	 */
	public static void setGPSX(double x,double y){
		gps_x = x;
		gps_y = y;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		YKStore store = mList.get(position);
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.item_store_info_layout,null);
		}
		TextView tvSection = (TextView)convertView.findViewById(R.id.store_section);
		convertView.findViewById(R.id.store_content_layout).setVisibility(View.GONE);
		convertView.findViewById(R.id.store_section_layout).setVisibility(View.VISIBLE);
		tvSection.setText(store.arena.arneaName);
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return mList.get(position).arena.aid;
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
		final YKStore store = mList.get(position);
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_store_info_layout, null);
			convertView.setTag(holder);
			holder.tvStoreAddr = (TextView) convertView.findViewById(R.id.store_addr);
			holder.tvStoreName = (TextView) convertView.findViewById(R.id.store_name);
			holder.tv3Point = (TextView) convertView.findViewById(R.id.store_location_flag_threepoint);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.store_location_flag);
			holder.tvFlightAddr = (TextView)convertView.findViewById(R.id.store_flight_addr);
			holder.tvSection = (TextView)convertView.findViewById(R.id.store_section);
			holder.imageViewServiceTypes = new ImageView[]{(ImageView)convertView.findViewById(R.id.serviceType_01)
					,(ImageView)convertView.findViewById(R.id.serviceType_02)
					,(ImageView)convertView.findViewById(R.id.serviceType_03)
					,(ImageView)convertView.findViewById(R.id.serviceType_04)};
			holder.tvPhone = (TextView)convertView.findViewById(R.id.store_phone);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		double gy,gx;
		
		// A null address or an unparsable coordinate lands in the catch and sets both values to 0,
		// which then fails the zero check below and hides the distance.
		try {
			gy = Double.parseDouble(store.address.gps_y);
			gx = Double.parseDouble(store.address.gps_x);
		} catch (Exception e) {
			e.printStackTrace();
			gx = gy = 0;
		}
		if(gps_x!=0&&gps_y!=0&&store.address!=null&&!TextUtils.isEmpty(store.address.gps_x)&&!TextUtils.isEmpty(store.address.gps_y)&&gy!=0&&gx!=0){
			holder.tvDistance.setVisibility(View.VISIBLE);
			try {
				LatLng userLatLng = new LatLng(gps_y, gps_x);
				LatLng storeLatLng = new LatLng(Double.parseDouble(store.address.gps_y),Double.parseDouble(store.address.gps_x));
				// calculateLineDistance returns metres, so 12560 m is shown as 12.6千米.
				float distance = AMapUtils.calculateLineDistance(userLatLng, storeLatLng);
				
				holder.tvDistance.setText(String.format("%.1f千米", distance/1000));
			} catch (Exception e) {
				e.printStackTrace();
				holder.tvDistance.setVisibility(View.GONE);
			}
		}else{
			holder.tvDistance.setVisibility(View.GONE);
		}
		
		convertView.findViewById(R.id.store_content_layout).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.store_section_layout).setVisibility(View.GONE);
		holder.tvStoreName.setText(store.store_name);
		holder.tvStoreAddr.setText(store.address == null ? null : store.address.addr);
		
		// Rows are recycled, so all four icon slots are hidden first. The airport, train-station
		// and 24-hour flags then claim slots from index 0 in that order. At most three slots are
		// used, so the fourth is never shown.
		for(int i=0;i<holder.imageViewServiceTypes.length;i++){
			holder.imageViewServiceTypes[i].setVisibility(View.GONE);
		}
		int index = 0;
		if(store.isAirport){
			holder.imageViewServiceTypes[index].setVisibility(View.VISIBLE);
			holder.imageViewServiceTypes[index].setImageResource(R.drawable.airport_icon);
			index++;
		}
		if(store.isTrainStation){
			holder.imageViewServiceTypes[index].setVisibility(View.VISIBLE);
			holder.imageViewServiceTypes[index].setImageResource(R.drawable.subway_icon);
			index++;
		}
		if(store.is24H()){
			holder.imageViewServiceTypes[index].setVisibility(View.VISIBLE);
			holder.imageViewServiceTypes[index].setImageResource(R.drawable.store_24_hours_flag);
		}
		
		final int store_id = store.store_id;
		// The listener is replaced on every bind so that a recycled row opens the store it now
		// shows. Only the distance label is clickable, so a row whose distance is hidden offers no
		// way into the detail screen.
		holder.tvDistance.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,StoreDetailActivity.class);
				intent.putExtra("store_id", store_id);
				mContext.startActivity(intent);
			}
		});
		if(store.phone!=null&&!store.phone.equals("")){
			holder.tvPhone.setVisibility(View.VISIBLE);
			holder.tvPhone.setText("电话:"+store.phone);
		}else{
			holder.tvPhone.setVisibility(View.GONE);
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
		private ImageView[] imageViewServiceTypes;	
		private TextView tvPhone;
	}
}
