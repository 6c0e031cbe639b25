/*
 * Adapts XListView's listener and pull callback to this package's own interfaces.
 * setSmoothListViewListener wraps an ISmoothListViewListener in an IXListViewListener that
 * forwards both calls. onPullScrolling passes each pull on only when the scroll listener
 * implements OnSmoothScrollListener.
 */
package com.zalmelia.views.SmoothListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.zalmelia.views.listview.XListView;

/**
 * Pull-to-refresh list whose scroll listener is also told while the header or footer is being
 * pulled (onSmoothScrolling).
 */
public class SmoothListView extends XListView {

    public SmoothListView(Context context) {
        super(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSmoothListViewListener(final ISmoothListViewListener listener) {
        // A null listener clears the XListView listener rather than wrapping null.
        setXListViewListener(listener == null ? null : new IXListViewListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }

            @Override
            public void onLoadMore() {
                listener.onLoadMore();
            }
        });
    }

    @Override
    protected void onPullScrolling() {
        // A plain OnScrollListener held in mScrollListener is not told about pulls.
        if (mScrollListener instanceof OnSmoothScrollListener) {
            ((OnSmoothScrollListener) mScrollListener).onSmoothScrolling(this);
        }
    }

    /**
     * Scroll listener that also hears the pull of the header and footer.
     */
    public interface OnSmoothScrollListener extends AbsListView.OnScrollListener {
        void onSmoothScrolling(View view);
    }

    /**
     * Told on pull-down refresh and on load-more at the end of the list.
     */
    public interface ISmoothListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
