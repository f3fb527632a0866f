/*
 * Keeps a row of plain coloured views in step with a pager. setPointCount rebuilds the row and
 * setCurrentPoint recolours it, and BannerView calls both.
 */
package com.privolix.yika.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of points under the banner, one per page; the current page's point is selected.
 */
public class BannerPointView extends LinearLayout {

	private static final int COLOR_SELECTED = 0xFFFF6F00;
	private static final int COLOR_NORMAL = 0xFFBDBDBD;

	public BannerPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setPointCount(int count) {
		removeAllViews();
		// Each point is 8 dp square with 4 dp on either side; at density 2 that is 16 px with 8 px
		// margins.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			View point = new View(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(point, lp);
		}
		// A rebuilt row starts on the first point, matching a newly set adapter's first page.
		setCurrentPoint(0);
	}

	public void setCurrentPoint(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View point = getChildAt(i);
			// A position outside the row leaves every point in the normal colour.
			point.setSelected(i == position);
			point.setBackgroundColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}
}
