/*
 * A TextView subclass whose three constructors pass their arguments straight to TextView and store
 * the given Context in mContext; it adds no drawing or measuring of its own.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SongTypefaceTextView extends TextView {
	private Context mContext;

	public SongTypefaceTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	public SongTypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	public SongTypefaceTextView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public void setTypefaceName(String typefaceName) {
		
	}

}
