package com.privolix.yika.common;

/**
 * A scrolling number picker; screens that listen to one implement its OnSelectListener.
 */
public class ScrollerNumberPicker {

	/** Reports the picker's item while it is being scrolled and where it came to rest. */
	public interface OnSelectListener {

		/**
		 * Called while the picker still moves, so the item may change.
		 */
		void selecting(int id, String text);

		void endSelect(int id, String text);
	}
}
