/*
 * Backs a ListView of promotions. Each row shows an Act's city, title, content and start date, and
 * activity_item is inflated only when no recycled row is given. The list is kept as passed, not
 * copied.
 */
package com.privolix.yika.youhui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.youhui.mode.Act;

import java.text.SimpleDateFormat;
import java.util.List;

public class ActivitiesAdapter extends BaseAdapter{
	private List<Act> list;
	
	private LayoutInflater mInflater;
	
	public ActivitiesAdapter(Context mContext, List<Act> list){
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Act act = list.get(position);
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.activity_item, null);
		}
		TextView tvCity = (TextView) convertView.findViewById(R.id.act_city_name);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.act_title);
		TextView tvContent = (TextView) convertView.findViewById(R.id.act_content);
		TextView tvTime = (TextView) convertView.findViewById(R.id.act_time);
		// Visibility is set in both branches because a recycled row may still carry the state of
		// an earlier Act.
		if (act.city == null){
			tvCity.setVisibility(View.GONE);
		} else {
			tvCity.setVisibility(View.VISIBLE);
			tvCity.setText(act.city.cityName);
		}
		tvTitle.setText(act.title);
		tvContent.setText(act.content);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			tvTime.setVisibility(View.VISIBLE);
			// start_time is in seconds, and multiplying by 1000 gives milliseconds, for example
			// "1500000000" to 1500000000000. A null or non-numeric value throws inside parseLong,
			// and the date view is hidden.
			String time = sdf.format(Long.parseLong(act.start_time) * 1000);
			tvTime.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
			tvTime.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
