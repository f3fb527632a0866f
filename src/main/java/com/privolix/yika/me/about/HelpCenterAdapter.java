/*
 * Feeds a list view with one text row per string of the given title list, which it holds rather
 * than copies, so the list's size and order are what the view shows.
 */
package com.privolix.yika.me.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.privolix.yika.R;

/**
 * 帮助中心列表: one title per row.
 */
public class HelpCenterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> titles;

	public HelpCenterAdapter(Context context, List<String> titles) {
		this.inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is and only its title text is replaced, so the row layout
		// keeps no per-position state.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_center_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.help_center_item_title)).setText(titles.get(position));
		return convertView;
	}
}
