/*
 * Holds the views of one timeline row: a content TextView, a time-marker TextView, a middle
 * ImageView and a connecting line View, plus an int line height. Because it holds live View
 * objects, keeping an instance also keeps those views reachable.
 */
package com.zalmelia.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class GoodTimeline {

	
	/***
	 *  具体显示的内容
	 */
	private TextView countTV;
	

	/**
	 * 时间轴时间标志点
	 */
	private TextView leftTv;
	
	private ImageView middleIv;
	
	private View lineView;
	
	/**
	 * Plain int with no unit stated; nothing here applies it to lineView, so callers size the view
	 * themselves.
	 */
	private int lineHeight;
	
	public TextView getCountTV() {
		return countTV;
	}
	public void setCountTV(TextView countTV) {
		this.countTV = countTV;
	}
	public TextView getLeftTv() {
		return leftTv;
	}
	public void setLeftTv(TextView leftTv) {
		this.leftTv = leftTv;
	}
	public ImageView getMiddleIv() {
		return middleIv;
	}
	public void setMiddleIv(ImageView middleIv) {
		this.middleIv = middleIv;
	}
	public View getLineView() {
		return lineView;
	}
	public void setLineView(View lineView) {
		this.lineView = lineView;
	}
	public int getLineHeight() {
		return lineHeight;
	}
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}
	
}
