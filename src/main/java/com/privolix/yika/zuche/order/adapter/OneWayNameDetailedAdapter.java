/*
 * Shows a list of Double prices as list rows, one row per price, each formatted to one decimal
 * place. Views are recycled: a row view is inflated only when none is passed in, and its holder is
 * stored in the view's tag so later calls skip the id lookup.
 */
package com.privolix.yika.zuche.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privolix.yika.R;

import java.text.DecimalFormat;
import java.util.List;

public class OneWayNameDetailedAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Double> mOrderPriceList;

	public OneWayNameDetailedAdapter(final Context context, final List<Double> orderPriceList) {
		this.mContext = context;
		this.mOrderPriceList = orderPriceList;
	}
	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for a position.
		return (mOrderPriceList != null ? mOrderPriceList.size() :0);
	}

	@Override
	public Object getItem(int position) {
		return (mOrderPriceList != null ? mOrderPriceList.get(position) :null);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.one_way_detailed_price_item, null);
			holder.mPrice = (TextView) convertView.findViewById(R.id.poititle);
			// The tag is what lets the else branch recover the holder from a recycled view.
			convertView.setTag(holder);
		} else {
			holder = (Holder)convertView.getTag();
		}
		// "0.0" forces exactly one decimal digit, e.g. 12.34 gives "12.3" and 7 gives "7.0".
		DecimalFormat priceFormat = new DecimalFormat("0.0");

		holder.mPrice.setText(priceFormat.format(mOrderPriceList.get(position)));
		
		return convertView;
	}

	private class Holder {
		TextView mPrice;
		TextView mAddress;
	}
}
