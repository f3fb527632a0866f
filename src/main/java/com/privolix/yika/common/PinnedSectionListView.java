package com.privolix.yika.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows of a pinned view type (section headers) stay at the top while their section
 * scrolls; the next section's header pushes the pinned one up and out.
 */
public class PinnedSectionListView extends ListView {

	/** An adapter that tells which of its view types are pinned. */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Casts without checking, so callers must first check that the adapter is a
	 * PinnedSectionListAdapter.
	 */
	private boolean isPinned(ListAdapter adapter, int position) {
		return position >= 0 && position < adapter.getCount()
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	/** The pinned row at or above the first visible row, or -1. */
	private int findSection(ListAdapter adapter, int first) {
		// Clamping to the last row keeps a position past the end in range; a negative first skips
		// the loop and gives -1.
		for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The list is drawn first, so the pinned header is painted over its rows.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		if (!(adapter instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		// Turns the first visible position into an adapter position by leaving out the header
		// views.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		int section = findSection(adapter, first);
		// When the section's own header is the top row and not scrolled under the padding, the
		// real row already shows and nothing is drawn over it.
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		// The previous pinned view is passed back as the convert view, so the header is rebound
		// rather than inflated on every frame.
		pinnedView = adapter.getView(section, pinnedView, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		// the next section's header pushes the pinned one up
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(adapter, first + i)) {
				// Never positive, so the pinned header only ever moves up. With padding 0, height
				// 40 and the next header's top at 25, the offset is -15.
				offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getHeight() - getPaddingTop());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		drawChild(canvas, pinnedView, getDrawingTime());
		canvas.restore();
	}

	/** The number of header views, as ListView's getHeaderViewsCount. */
	public int getHeaderViewCount() {
		return getHeaderViewsCount();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// A view from the old adapter may not suit the new one's view types, so it is dropped.
		pinnedView = null;
		super.setAdapter(adapter);
	}
}
