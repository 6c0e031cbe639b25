/*
 * Builds every row, real or empty, from the same styled TextView. textView reuses any TextView it
 * is given unchanged and styles only new ones, so getItem and getEmptyItem only set the text.
 * Observers are kept in a list through register and unregister.
 */
package com.zalmelia.provincecity.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each item is a centred TextView showing the element's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private static final int TEXT_COLOR = 0xFF333333;
	private static final int TEXT_SIZE_SP = 18;
	private static final int PADDING_DP = 10;

	private Context context;
	private T[] items;
	private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	public ArrayWheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			// Indexes outside the array give null instead of throwing.
			return null;
		}
		TextView view = textView(convertView);
		T item = items[index];
		// A null element shows as an empty row.
		view.setText(item == null ? "" : item.toString());
		return view;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = textView(convertView);
		// Clears any text left over when a recycled item view is reused as an empty row.
		view.setText("");
		return view;
	}

	private TextView textView(View convertView) {
		if (convertView instanceof TextView) {
			return (TextView) convertView;
		}
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
		view.setSingleLine(true);
		view.setBackgroundColor(Color.TRANSPARENT);
		// Example: 10 dp at density 2 gives 20 px of padding on every side.
		int padding = (int) (PADDING_DP * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
