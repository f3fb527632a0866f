// Stand-in for the com.lawrance.wheel picker library (not served): the items of a WheelView, each
// shown in a row inflated from the given layout (a TextView, or a layout holding one); the wheel's
// current item is shown dark and bold, the others grey.
package com.lawrance.wheel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lawrance.wheel.widget.WheelView;

public class WheelListAdapter {

	private final Context context;
	private final String[] items;
	private final int itemLayout;
	private final WheelView wheel;

	public WheelListAdapter(Context context, String[] items, int itemLayout, WheelView wheel) {
		this.context = context;
		this.items = items;
		this.itemLayout = itemLayout;
		this.wheel = wheel;
	}

	public int getItemsCount() {
		return items.length;
	}

	public View getItem(int index, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(itemLayout, parent, false);
		TextView text = findText(row);
		if (text != null) {
			boolean current = index == wheel.getCurrentItem();
			text.setText(items[index]);
			text.setTextColor(current ? Color.rgb(0x21, 0x21, 0x21) : Color.rgb(0x9E, 0x9E, 0x9E));
			text.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
		return row;
	}

	private static TextView findText(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView t = findText(group.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
