package com.zalmelia.provincecity;

/**
 * Wheel view adapter interface.
 *
 */
public interface WheelAdapter {
	
	/**
	 * index runs from 0 to getItemsCount() - 1.
	 */
	public String getItem(int index);

	public int getItemsCount();

	public int getMaximumLength();
	
}
