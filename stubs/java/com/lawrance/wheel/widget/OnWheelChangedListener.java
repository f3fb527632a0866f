// Stand-in for the com.lawrance.wheel picker library (not served); see WheelView.
package com.lawrance.wheel.widget;

public interface OnWheelChangedListener {

	/** The wheel's current item changed from oldValue to newValue. */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
