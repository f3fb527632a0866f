/*
 * Supplies a grid of hot cities with one text cell per CityModel showing its cityName. Each cell's
 * TextView is looked up once and reused through a holder stored in the view tag.
 */
package com.privolix.yika.selectcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;
import com.privolix.yika.selectcity.CityModel;

import java.util.List;

/**
 *
 * 热门城市列表gridView adapter
 */
public final class HotCityGridAdapter extends BaseAdapter{

	private List<CityModel> list;
	private Context context;

	public HotCityGridAdapter(Context mContext, List<CityModel> cityList) {
		this.list = cityList;
		this.context = mContext;

	}

	private final class MyHolder
	{
		TextView textView;
	}

	@Override
	public final int getCount()
	{
		return list.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		MyHolder myHolder;
		/* 判斷view是否存在，存在則不需要初始化 */
		if( convertView == null)
		{
			myHolder = new MyHolder();

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent.
			convertView = inflater.inflate(R.layout.city_hot_item_layout, null);

			// The tag is set before the lookup; this works because the tag is the holder itself,
			// filled on the next line.
			convertView.setTag(myHolder);
			myHolder.textView = (TextView)convertView.findViewById(R.id.city_hot_text);

		}else{
			myHolder = (MyHolder) convertView.getTag();
		}

		// Runs for both new and recycled cells, so a reused cell always shows the name for its
		// current position.
		myHolder.textView.setText(list.get(position).cityName);

		return convertView;
	}

}
