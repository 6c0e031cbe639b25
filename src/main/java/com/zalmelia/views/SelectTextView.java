/*
 * A LinearLayout wrapping one MyTextView inflated from choose_view; the two-argument constructor
 * sets its starting text from the first attribute of the yilvtext styleable, and the getter and
 * setters forward to that text view.
 */
package com.zalmelia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmelia.R;

public class SelectTextView extends LinearLayout {
	private MyTextView textview;
	public SelectTextView(Context context) {
		super(context);
		System.gc();
	}

	public SelectTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		System.gc();
	}
	public SelectTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.yilvtext);
		String str =ta.getString(0);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.choose_view, this);
		textview = (MyTextView)v.findViewById(R.id.textview);
		textview.setText(str);
		System.gc();
	}

	public String getText(){
		return textview.getText().toString();
	}
	
	public void setText(String source){
		textview.setText(source);
	}
	
	
	/**
	 * TextView treats this int as a string resource id, not as a number to display.
	 */
	public void setText(int source){
		textview.setText(source);
	}
	
	
	/**
	 * TextView interprets this size in scaled pixels (sp).
	 */
	public void setTextSize(int size){
		textview.setTextSize(size);
	}
}
