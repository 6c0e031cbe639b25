/*
 * A RadioButton subclass whose three constructors pass their arguments unchanged to RadioButton
 * and keep the given Context in mContext, adding no behaviour of its own.
 */
package com.zalmelia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRadioButton extends RadioButton {
	private Context mContext;
	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	public MyRadioButton(Context context) {	
		super(context);
		mContext = context;
	}
}
