/*
 * Supplies the views a wheel widget shows. getItem and getEmptyItem may reuse convertView,
 * getItemsCount gives the number of items, and registered observers are told of data changes.
 */
package com.zalmelia.provincecity.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public View getItem(int index, View convertView, ViewGroup parent);
	
	public int getItemsCount();

	public View getEmptyItem(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
	
	
}
