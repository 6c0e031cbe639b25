/*
 * Abstract View base for content bound to an entity of type T: every constructor keeps the context
 * and a LayoutInflater built from it for subclasses, and fillView passes the entity and target
 * ListView to the subclass's getView, then returns true regardless.
 */
package com.zalmelia.views.homeView.homebanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

public abstract class HeaderViewInterface<T> extends View{

	protected LayoutInflater mInflate;
	protected Context mContext;
	/**
	 * Declared for subclasses; nothing here assigns it.
	 */
	protected T mEntity;

	public HeaderViewInterface(Context context){
		super(context);
		mContext=context;
		mInflate=LayoutInflater.from(context);
	}

	public HeaderViewInterface(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mInflate=LayoutInflater.from(context);
	}

	public HeaderViewInterface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		mInflate=LayoutInflater.from(context);
	}

	public boolean fillView(T t,ListView listView){
		getView(t,listView);
		return true;
	};
	protected abstract void getView(T t,ListView listView);
}
