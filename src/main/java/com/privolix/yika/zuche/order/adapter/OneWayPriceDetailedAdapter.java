/*
 * Turns a list of strings into one text row each. A null list is shown as zero rows, while getItem
 * and getView assume a position below getCount.
 */
package com.privolix.yika.zuche.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;

import java.util.List;

/**
 * Shows each fee name of a one-way order as one row, beside the amounts that
 * OneWayNameDetailedAdapter lists in the same order.
 */
public class OneWayPriceDetailedAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> mOrderList;

	public OneWayPriceDetailedAdapter(Context context, List<String> orderList) {
		this.mContext = context;
		this.mOrderList = orderList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView is never
		// reached.
		return mOrderList != null ? mOrderList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled one is offered; either way, only its
			// text changes per position.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.one_way_detailed_price_item, null);
		}
		((TextView) convertView.findViewById(R.id.poititle)).setText(mOrderList.get(position));
		return convertView;
	}
}
