/*
 * Extends XListView with one extra footer whose text sums up a lawyer search. The footer view is
 * inflated on the first buildFootView call and reused after that: later calls only change its
 * text, and mFootAdded keeps it from being added twice. Taps on it go to the listener from
 * setNoActiveClick, which is looked up at tap time, so that listener can be set before or after
 * the footer exists.
 */
package com.zalmelia.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalmelia.R;

/**
 * Lawyer search list: a pull-to-refresh list that, on the last page, can show a footer with the
 * number of lawyers found and of lawyers not yet activated, which opens the full result.
 */
public class FindLawyerListView extends XListView {

    private View mFootView;
    private TextView mFootText;
    private boolean mFootAdded = false;
    private OnClickListener mNoActiveClick;

    public FindLawyerListView(Context context) {
        super(context);
    }

    public FindLawyerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindLawyerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNoActiveClick(OnClickListener listener) {
        mNoActiveClick = listener;
    }

    /**
     * Shows the end-of-list footer for count lawyers found and unActiveCount not yet activated.
     */
    public void buildFootView(int count, String unActiveCount) {
        if (mFootView == null) {
            mFootView = LayoutInflater.from(getContext()).inflate(R.layout.find_lawyer_list_foot, null);
            mFootText = (TextView) mFootView.findViewById(R.id.find_lawyer_foot_tv);
            mFootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mNoActiveClick != null) {
                        mNoActiveClick.onClick(v);
                    }
                }
            });
        }
        String text = "共找到" + count + "位律师";
        // Only a non-empty count other than "0" adds the second sentence. Count 12 with "3" gives
        // "共找到12位律师，另有3位未激活律师，点击查看"; count 12 with null, "" or "0" gives "共找到12位律师".
        if (unActiveCount != null && unActiveCount.length() > 0 && !"0".equals(unActiveCount)) {
            text += "，另有" + unActiveCount + "位未激活律师，点击查看";
        }
        mFootText.setText(text);
        if (!mFootAdded) {
            // Added as a footer row that cannot be selected.
            addFooterView(mFootView, null, false);
            mFootAdded = true;
        }
    }

    public void removeFootView() {
        // Does nothing when the footer is not on the list; the inflated view is kept for the next
        // buildFootView.
        if (mFootAdded) {
            removeFooterView(mFootView);
            mFootAdded = false;
        }
    }
}
