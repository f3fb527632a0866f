// Stand-in for the com.lawrance.wheel picker library (not served): a small working wheel. It shows
// its adapter's current item in the middle row with two neighbours above and below; dragging up or
// down moves the current item a row at a time, as setCurrentItem does, and every change is
// reported to the changing listeners.
package com.lawrance.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lawrance.wheel.adapter.WheelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	private static final int ROW_HEIGHT_DP = 40;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private WheelListAdapter adapter;
	private int currentItem;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	/** Shows the adapter's items; the current item stays where it was, within the new items. */
	public void setViewAdapter(WheelListAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		showItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private int rowHeight() {
		return (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
	}

	private void showItems() {
		removeAllViews();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View row = i >= 0 && i < count ? adapter.getItem(i, this) : new View(getContext());
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			int rows = (int) ((lastY - event.getY()) / rowHeight());
			if (rows != 0) {
				lastY -= rows * rowHeight();
				setCurrentItem(currentItem + rows);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}
}
