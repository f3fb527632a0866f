package com.privolix.yika.common.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.privolix.yika.R;

/**
 * An EditText that shows a clear control at its right end while it has focus and text; a tap on
 * the control empties the field. Every change of the text is reported to the OnTextChangedListener.
 */
public class EditTextWithDel extends EditText {

	public interface OnTextChangedListener {
		void onTextChanged(EditTextWithDel editText);
	}

	private Drawable mDelDrawable;
	private OnTextChangedListener mListener;

	public EditTextWithDel(Context context) {
		super(context);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Called from every constructor, so the clear control works however the view is created.
		mDelDrawable = getResources().getDrawable(R.drawable.edit_text_del_icon);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change, setText("") from the clear control included, so the
				// listener hears clearing too.
				setDelDrawable();
				if (mListener != null) {
					mListener.onTextChanged(EditTextWithDel.this);
				}
			}
		});
		setDelDrawable();
	}

	public void setOnTextChangedListener(OnTextChangedListener listener) {
		mListener = listener;
	}

	/** The clear control while the field has focus and text, else none. */
	private void setDelDrawable() {
		boolean show = isFocused() && length() > 0;
		// Sets all four drawables, so any left, top or bottom drawable from the layout is cleared.
		setCompoundDrawablesWithIntrinsicBounds(null, null, show ? mDelDrawable : null, null);
	}

	/** Whether the clear control is showing. */
	private boolean isDelShown() {
		// Index 2 is the right-hand drawable.
		return getCompoundDrawables()[2] != null;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The control appears on focus and hides when focus is lost, whether or not the text
		// changed.
		setDelDrawable();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isDelShown() && event.getAction() == MotionEvent.ACTION_UP) {
			// The touch area runs from the icon's left edge to the right. With width 600, right
			// padding 20 and a 48-pixel icon, taps at x 532 or more clear the field.
			int left = getWidth() - getPaddingRight() - mDelDrawable.getIntrinsicWidth();
			if (event.getX() >= left) {
				setText("");
				// The touch is consumed, so the tap does not also move the cursor.
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
