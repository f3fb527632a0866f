/*
 * Draws 27 index labels in equal-height rows and turns a touch position into a label index. A
 * label is reported to the listener only when the touched index changes, so sliding within one row
 * fires once. Lifting or cancelling the touch clears the highlight.
 */
package com.privolix.yika.selectcity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z bar beside the city list: "#" and the letters from top to bottom; touching or sliding over
 * it reports each letter touched.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Index of the highlighted label, or -1 while nothing is touched.
	 */
	private int touched = -1;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.rgb(0x1E, 0x88, 0xE5) : Color.rgb(0x61, 0x61, 0x61));
			// The baseline sits three quarters of the way down each row: in a 540-pixel view each
			// row is 20 pixels, so label 2 is drawn at y 55.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Y is scaled to the range 0 to 27 and then clamped, so a slide above or below the bar
		// still picks the first or last label; y 30 of 540 gives index 1.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (index != touched) {
				touched = index;
				if (listener != null) {
					listener.onTouchingLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			return true;
		default:
			touched = -1;
			invalidate();
			return true;
		}
	}
}
