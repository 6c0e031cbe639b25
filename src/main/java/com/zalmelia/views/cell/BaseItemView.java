/*
 * Vertical LinearLayout that keeps the constructor's context in mContext and exposes itemView,
 * which subclasses fill in, through getItemView.
 */
package com.zalmelia.views.cell;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base of the list item cells. Subclasses inflate their layout into this view and keep the
 * result in itemView.
 */
public class BaseItemView extends LinearLayout {

    protected Context mContext;
    protected View itemView;

    public BaseItemView(Context context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);
    }

    /**
     * Returns null until a subclass has assigned itemView.
     */
    public View getItemView() {
        return itemView;
    }
}
