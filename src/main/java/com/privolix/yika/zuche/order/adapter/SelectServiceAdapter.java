/*
 * Shows a list of rental services or add-ons, one row per ZuCheService, each with its name, unit
 * price times count, and a line total. Items with isequred set get no checkbox and show their
 * total in the required-price view. The other items get a checkbox whose state is written straight
 * into the item's isChecked. The adapter keeps the caller's list itself, so those writes reach the
 * same objects that ZuCheShortOrder reads for its id string and total.
 */
package com.privolix.yika.zuche.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.common.Utils;
import com.privolix.yika.zuche.order.mode.ZuCheService;

import java.util.List;

public class SelectServiceAdapter extends BaseAdapter{
	
	private List<ZuCheService> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	String rmbMark;

	/**
	 * rmbMark is read from resources once here and put in front of every price text the rows show.
	 */
	public SelectServiceAdapter(Context ctx,
			List<ZuCheService> list) {
		mContext = ctx;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
		rmbMark = mContext.getResources().getString(R.string.RMB);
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
		final ZuCheService ser = mList.get(position);
		ViewHolder holder;

		// A new row gets its holder tagged at once, while a recycled row reuses its holder, so
		// every view below must be set again on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shortlease_service_list_item, null);
			convertView.setTag(holder);
			holder.tvName = (TextView) convertView.findViewById(R.id.service_name);
			holder.tvPriceDes = (TextView) convertView.findViewById(R.id.service_price_des);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.service_price);
			holder.tvRequiredPrice = (TextView) convertView.findViewById(R.id.service_price_necessary);
			holder.tvTips = (TextView) convertView.findViewById(R.id.service_info);
			holder.tvCheckBox = (CheckBox) convertView.findViewById(R.id.service_btn);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(ser.serverName);

		// Required items have no checkbox, and tvPrice stays hidden unless the price is zero.
		if (ser.isequred) {
			holder.tvPriceDes.setText(rmbMark + ser.serverPrice + " x " + ser.serverCount);
			holder.tvCheckBox.setVisibility(View.GONE);
			holder.tvPrice.setVisibility(View.GONE);
			holder.tvRequiredPrice.setVisibility(View.VISIBLE);
			try{
				// A null or non-numeric serverPrice throws here, and the catch then shows 0.00 as
				// the total.
				float price = Float.parseFloat(ser.serverPrice);
				if (price == 0f) {
					holder.tvPriceDes.setText(rmbMark + ser.serverPrice + " x " + ser.serverCount);
					holder.tvPrice.setVisibility(View.VISIBLE);
					holder.tvPrice.setText("(免费)");
				} else {
					holder.tvPrice.setVisibility(View.GONE);
				}
				// Float product rounded to the cent, e.g. count 2 and price "15.5" give 31.0, printed
				// without fixed decimals.
				holder.tvRequiredPrice.setText(rmbMark + Math.round(ser.serverCount * price * 100) / 100f);
			}catch(Exception e){
				holder.tvRequiredPrice.setText(rmbMark + "0.00");
			}
		} else {
			// Optional items end the description with " = " so that tvPrice reads as its result:
			// price "10" and count 2 read as 10 x 2 = 20.0 after the mark.
			holder.tvPriceDes.setText(rmbMark + ser.serverPrice + " x " + ser.serverCount + " = ");
			holder.tvCheckBox.setVisibility(View.VISIBLE);
			holder.tvPrice.setVisibility(View.VISIBLE);
			holder.tvRequiredPrice.setVisibility(View.GONE);
			Utils.MyLoge("ser.ser_id = " + ser.serId);
			try{
				holder.tvPrice.setText(rmbMark + Math.round(Float.parseFloat(ser.serverPrice) * ser.serverCount * 100) / 100f);
			}catch(Exception e){
				holder.tvPrice.setText(rmbMark + "0.00");
			}
		}

		if (ser.serverTips != null && !ser.serverTips.equals("")) {
			holder.tvTips.setVisibility(View.VISIBLE);
			holder.tvTips.setText(ser.serverTips);
		} else {
			holder.tvTips.setVisibility(View.GONE);
		}
		// Set again on each bind so a recycled checkbox updates the current item, then shows that
		// item's own checked state.
		holder.tvCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes to the shared item, so the order's service ids and total include it only
				// while it is checked.
				ser.isChecked = isChecked;
			}
		});
		holder.tvCheckBox.setChecked(ser.isChecked);
		
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvPriceDes;
		private TextView tvPrice;
		private TextView tvRequiredPrice;
		private TextView tvTips;
		private CheckBox tvCheckBox;
	}
}
