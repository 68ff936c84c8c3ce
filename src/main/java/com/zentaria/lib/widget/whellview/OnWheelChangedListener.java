package com.zentaria.lib.widget.whellview;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
