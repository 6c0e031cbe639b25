package com.zalmelia.provincecity;

/**
 * Interface for wheel change listener
 *
 */
public interface OnWheelChangedListener {

	/**
	 * oldValue and newValue are the wheel's previous and new item indices.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
    
}
