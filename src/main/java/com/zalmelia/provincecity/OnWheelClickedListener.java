package com.zalmelia.provincecity;

/**
 * Wheel clicked listener interface.
 *
 */
public interface OnWheelClickedListener {

	/**
	 * itemIndex is the index of the item that was tapped.
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
    
}
