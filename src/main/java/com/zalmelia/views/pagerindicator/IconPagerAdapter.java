package com.zalmelia.views.pagerindicator;

/**
 * Lets a page indicator show an icon per page as well as knowing the page count.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);
	
	// From PagerAdapter
	int getCount();
}
