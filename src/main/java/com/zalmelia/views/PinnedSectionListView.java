/*
 * Draws a copy of the nearest section row over the list's top edge. dispatchDraw finds that
 * section from the first visible row, builds and measures its view only when the section changes,
 * and shifts it up while the next section row is closer to the top than the copy's height. The
 * cached view and its position are dropped whenever the adapter is replaced or its data changes,
 * so the next draw rebuilds them.
 */
package com.zalmelia.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.zalmelia.views.listview.XListView;

/**
 * Pull-to-refresh list that keeps the current section row pinned at the top while its rows
 * scroll under it. The adapter tells which view types are sections.
 */
public class PinnedSectionListView extends XListView {

    /**
     * The cached copy is never added as a child; it is only drawn.
     */
    private View mPinnedView;
    /**
     * A position in the wrapped adapter, or -1 when nothing is cached.
     */
    private int mPinnedPosition = -1;
    /**
     * Kept so the observer can be taken off the old adapter when a new one is set.
     */
    private ListAdapter mObservedAdapter;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clearPinnedView();
        }

        @Override
        public void onInvalidated() {
            clearPinnedView();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void clearPinnedView() {
        mPinnedView = null;
        mPinnedPosition = -1;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mObservedAdapter != null) {
            mObservedAdapter.unregisterDataSetObserver(mDataObserver);
        }
        super.setAdapter(adapter);
        mObservedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        clearPinnedView();
    }

    private PinnedSectionListAdapter getPinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // The list wraps the adapter in a HeaderViewListAdapter once headers or footers are added,
        // so it is unwrapped to reach the caller's adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /** Finds the section row at or above the first visible row, in the wrapped adapter. */
    private int findSection(PinnedSectionListAdapter adapter, int fromPosition) {
        // Clamped because the first visible row may lie past the data, in a footer.
        for (int i = Math.min(fromPosition, adapter.getCount() - 1); i >= 0; i--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned copy paints over them.
        super.dispatchDraw(canvas);
        PinnedSectionListAdapter adapter = getPinnedAdapter();
        if (adapter == null || adapter.getCount() == 0) return;
        // Turns the list position into a wrapped-adapter position. A negative value means a header
        // row is still on top, so nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) return;
        int section = findSection(adapter, first);
        if (section < 0) return;
        if (section != mPinnedPosition || mPinnedView == null) {
            // Built with no convertView, so the copy never shares a view with a visible row.
            mPinnedView = adapter.getView(section, null, this);
            mPinnedPosition = section;
            // The width is fixed to the list's inner width, and the height is left to the view.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }
        // the next section pushes the pinned one up as it arrives
        int offset = 0;
        int pinnedHeight = mPinnedView.getHeight();
        // Starts at child 1, because child 0 is the first visible row and belongs to the pinned
        // section.
        for (int i = 1; i < getChildCount(); i++) {
            int pos = getFirstVisiblePosition() + i - getHeaderViewsCount();
            if (pos >= adapter.getCount()) break;
            if (pos > section && adapter.isItemViewTypePinned(adapter.getItemViewType(pos))) {
                int top = getChildAt(i).getTop();
                // Example: with a pinned height of 40 and the next section's top at 25, the offset
                // is -15 and the copy is drawn 15 pixels higher. At a top of 40 or more there is
                // no shift.
                if (top < pinnedHeight) offset = top - pinnedHeight;
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    /**
     * Adapter side: says which view types are section rows to pin.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
